package com.melnoro.edbean.pool;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Holds at most size objects, made by the factory up front. get() takes one without waiting and
 * makes a new one once none is left; release stores an object again only when the validator accepts
 * it (after resetting it) and there is room.
 */
public final class BoundedBlockingPool<T> extends AbstractPool<T> implements BlockingPool<T> {
    private final LinkedBlockingQueue<T> objects;
    private final EDPool.Validator<T> validator;
    private final ObjectFactory<T> factory;

    @SuppressWarnings("unchecked")
    public BoundedBlockingPool(int size, EDPool.Validator<T> validator, ObjectFactory<T> factory) {
        this.validator = validator;
        this.factory = factory;
        this.objects = new LinkedBlockingQueue<>(size);
        for (int i = 0; i < size; i++) {
            objects.offer((T) factory.create());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        T object = objects.poll();
        return object != null ? object : (T) factory.create();
    }

    @Override
    public void shutdown() {
        objects.clear();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean isValid(Object object) {
        return validator.isValid((T) object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void store(Object object) {
        validator.reset((T) object);
        objects.offer((T) object);
    }

    @Override
    public void discard(Object object) {
    }
}
