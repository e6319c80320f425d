/*
 * Produces a T on each make call, which may throw the listed reflection exceptions.
 */
package com.melnoro.custom_view.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    T make()
            throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException;
}
