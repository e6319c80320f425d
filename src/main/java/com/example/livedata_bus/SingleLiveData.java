/*
 * Delivers each value set here to at most one observer. setValue raises a shared pending flag, and
 * every observer registered through observe is wrapped so that only the wrapper that clears the
 * flag first forwards the value. The observers map links each caller's observer to its wrapper so
 * removeObserver can unregister the right object. resetPending drops a value that no observer has
 * taken yet.
 */
package com.example.livedata_bus;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends BaseLiveData<T> {
    private static final String TAG = "SingleLiveData";
    /**
     * Shared by all wrappers; compareAndSet(true, false) lets exactly one of them win per
     * setValue.
     */
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    private final Map<Observer<? super T>, Observer<T>> observers = new HashMap<>();

    /**
     * Raw accessors used by SingleLiveDataObserver to read this map and flag from outside the
     * instance.
     */
    public static Map getObservers(SingleLiveData data) {
        return data.observers;
    }

    public static AtomicBoolean getPending(SingleLiveData data) {
        return data.mPending;
    }

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        checkMainThread();
        // With observers A and B, setValue(x) raises the flag; whichever wrapper LiveData calls
        // first clears it and forwards x, and the other then sees false and skips.
        Observer<T> singleLiveDataObserver = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // 使用原子类AtomicBoolean做观察的唯一性
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        };

        observers.put(observer, singleLiveDataObserver);
        super.observe(owner, singleLiveDataObserver);
    }

    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = observers.remove(observer);
        if (wrapper != null) {
            super.removeObserver(wrapper);
        } else if (observers.values().remove(observer)) {
            super.removeObserver(observer);
        }
    }

    @MainThread
    @Override
    public void setValue(T value) {
        // Raised before super.setValue, because LiveData dispatches synchronously inside that call
        // and the wrappers must already see the flag.
        mPending.set(true);
        super.setValue(value);
    }

    public void resetPending() {
        mPending.set(false);
    }
}
