/*
 * Pool contract: get hands out objects, release takes them back; Validator resets and checks
 * items.
 */
package com.melnoro.edbean.pool;

public interface EDPool<T> {
    void release(Object object);

    T get();

    void shutdown();

    interface Validator<T> {
        void reset(T object);

        boolean isValid(T object);

    }
}
