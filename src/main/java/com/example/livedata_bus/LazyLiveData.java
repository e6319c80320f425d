package com.example.livedata_bus;

import androidx.core.util.ObjectsCompat;

/**
 * Skips set or post calls whose value equals the current one, using null-safe equals, so observers
 * are not woken for repeats. Passing null while the value is null is a no-op. postValue compares
 * against the value at call time, not one still waiting to be posted.
 */
public class LazyLiveData<T> extends BaseLiveData<T> {
    public LazyLiveData(T value) {
        super(value);
    }


    public LazyLiveData() {
        super();
    }

    @Override
    public void postValue(T value) {
        if (!ObjectsCompat.equals(getValue(), value)) {
            super.postValue(value);
        }
    }


    @Override
    public void setValue(T value) {
        if (!ObjectsCompat.equals(getValue(), value)) {
            super.setValue(value);
        }
    }
}
