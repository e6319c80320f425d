/*
 * Builds a BoundedBlockingPool of the given size from the object factory and validator passed in.
 */
package com.melnoro.edbean.pool;

public final class PoolFactory {
    private PoolFactory() {
    }

    public static EDPool createPool(int size, ObjectFactory factory, EDPool.Validator validator) {
        return new BoundedBlockingPool(size, validator, factory);
    }
}
