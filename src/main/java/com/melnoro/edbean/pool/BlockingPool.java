/*
 * Declares no members of its own beyond those inherited from EDPool.
 */
package com.melnoro.edbean.pool;

public interface BlockingPool<T> extends EDPool<T> {
}
