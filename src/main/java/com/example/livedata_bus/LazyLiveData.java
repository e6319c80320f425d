package com.example.livedata_bus;

import androidx.core.util.ObjectsCompat;

/**
 * Skips set or post calls whose value equals the current one, using null-safe equals, so observers
 * are not woken for repeats. Passing null while the value is null is a no-op. A posted value is
 * compared when it is applied on the main thread, so it is not lost behind one still waiting.
 */
public class LazyLiveData<T> extends BaseLiveData<T> {
    public LazyLiveData(T value) {
        super(value);
    }


    public LazyLiveData() {
        super();
    }

    @Override
    public void setValue(T value) {
        if (!ObjectsCompat.equals(getValue(), value)) {
            super.setValue(value);
        }
    }
}
