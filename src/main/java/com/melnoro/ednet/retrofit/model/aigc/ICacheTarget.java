/*
 * Declares a single reset method returning a value of type T.
 */
package com.melnoro.ednet.retrofit.model.aigc;

public interface ICacheTarget<T> {
    T reset();
}
