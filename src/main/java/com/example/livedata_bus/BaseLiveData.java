/*
 * Makes postValue callable from any thread while values are always applied through setValue on the
 * main thread. On the main thread the value is set at once; on any other thread a Runnable is
 * queued on a Handler bound to the main Looper. checkMainThread lets subclasses reject calls made
 * off the main thread.
 */
package com.example.livedata_bus;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseLiveData<T> extends OriginLiveData<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    public BaseLiveData(T value) {
        super(value);
    }

    public BaseLiveData() {
    }

    public static void setValueFromTask(BaseLiveData liveData, Object value) {
        liveData.setValue(value);
    }

    public static void setValueFromRunnable(BaseLiveData liveData, Object value) {
        liveData.setValue(value);
    }

    @Override
    public void postValue(T value) {
        if (isMainThread()) {
            setValue(value);
        } else {
            // Each call from off the main thread queues its own Runnable, so every posted value
            // reaches setValue, in posting order.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    setValueFromTask(BaseLiveData.this, value);
                }
            });
        }
    }

    public boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    protected void checkMainThread() {
        if (!isMainThread()) {
            throw new IllegalStateException("Cannot invoke observe on a background thread");
        }
    }


}
