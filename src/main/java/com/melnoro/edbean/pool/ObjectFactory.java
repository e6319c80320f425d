/*
 * Supplies new pool items; create returns Object rather than T.
 */
package com.melnoro.edbean.pool;

public interface ObjectFactory<T> {
    Object create();
}
