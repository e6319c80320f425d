/*
 * Sends each released object to store when the subclass's isValid accepts it and to discard
 * otherwise; subclasses cannot override release.
 */
package com.melnoro.edbean.pool;

public abstract class AbstractPool<T> implements EDPool<T> {
    @Override
    public final void release(Object object) {
        if (this.isValid(object)) {
            this.store(object);
        } else {
            this.discard(object);
        }

    }

    public abstract boolean isValid(Object object);

    public abstract void store(Object object);

    public abstract void discard(Object object);
}
