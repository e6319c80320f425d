/*
 * Delivers each set value once to every observer registered through observe, whatever its owner.
 * Each registration adds a wrapper to LiveData. The first wrapper to clear the shared pending flag
 * after setValue calls every observer in the map, and the others skip. The map also keeps each
 * observer's owner and a lifecycle observer that removes the registration at ON_DESTROY.
 * removeObserver and removeObservers detach that lifecycle observer and unregister the wrapper
 * from LiveData.
 */
package com.example.livedata_bus;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleMutableLiveData<T> extends BaseLiveData<T> {
    private static final String TAG = "SingleMutableLiveData";
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    /**
     * Guarded by synchronizing on the map itself; keys are the callers' observers, and values hold
     * owner, wrapper and lifecycle hook.
     */
    private final Map<Observer<? super T>, ObserverEntry<T>> observers = new HashMap<>();

    @MainThread
    @Override
    public void observe(@NonNull final LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        checkMainThread();
        // With A under one owner and B under another, setValue(x) raises the flag; the wrapper
        // LiveData calls first clears it and calls both A and B, and the second wrapper finds
        // false and does nothing, so each gets x once.
        Observer<T> recordWrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // 使用原子类AtomicBoolean做观察的唯一性
                if (mPending.compareAndSet(true, false)) {
                    // Dispatch iterates a copy, so an observer that removes itself or others
                    // inside onChanged does not disturb the loop.
                    Map<Observer<? super T>, ObserverEntry<T>> tmp;
                    synchronized (observers) {
                        tmp = new HashMap<>(observers);
                    }
                    for (Map.Entry<Observer<? super T>, ObserverEntry<T>> entry : tmp.entrySet()) {
                        try {
                            entry.getKey().onChanged(t);
                        } catch (Exception e) {
                            // 单个观察者出错时继续分发给其余观察者
                        }
                    }
                }
            }
        };

        ObserverEntry<T> observerEntry = new ObserverEntry<>(owner, recordWrapper);
        LifecycleEventObserver lifecycleObserver = (o, event) -> onLifecycleEvent(observer, o, event);
        observerEntry.setLifecycleObserver(lifecycleObserver);
        // Stored before the lifecycle observer is added, so an ON_DESTROY callback finds the entry
        // to remove.
        synchronized (observers) {
            observers.put(observer, observerEntry);
        }

        owner.getLifecycle().addObserver(lifecycleObserver);
        super.observe(owner, recordWrapper);
    }

    private void onLifecycleEvent(Observer observer, LifecycleOwner owner, Lifecycle.Event event) {
        // 生命周期销毁时自动移除观察者
        if(event == Lifecycle.Event.ON_DESTROY) {
            // LiveData drops its own wrapper on destroy as well; removeObserver also clears the
            // map entry and the lifecycle hook.
            removeObserver(observer);
        }
    }

    @MainThread
    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        ObserverEntry<T> removed;
        synchronized (observers) {
            removed = observers.remove(observer);
        }

        // A null result means the observer was never registered here or was already removed, so
        // nothing more is done.
        if (removed != null) {
            removed.detach();
            super.removeObserver(removed.dataObserver);
        }
    }

    @Override
    public void removeObservers(@NonNull final LifecycleOwner owner) {
        // Matches owners by identity; entries are collected and removed under the lock, then
        // detached and unregistered outside it.
        Map<Observer<? super T>, ObserverEntry<T>> tmp = new HashMap<>();
        synchronized (observers) {
            for (Map.Entry<Observer<? super T>, ObserverEntry<T>> entry : observers.entrySet()) {
                if (entry.getValue().owner == owner) {
                    tmp.put(entry.getKey(), entry.getValue());
                }
            }
            for (Observer<? super T> key : tmp.keySet()){
                observers.remove(key);
            }
        }

        for (ObserverEntry<T> entry : tmp.values()) {
            entry.detach();
            super.removeObserver(entry.dataObserver);
        }
    }
    @MainThread
    @Override
    public void setValue(T value) {
        // Raised before super.setValue, which dispatches synchronously, so the wrappers already
        // see it.
        mPending.set(true);
        super.setValue(value);
    }

    public static final class ObserverEntry<T> {
        final LifecycleOwner owner;

        final Observer<T> dataObserver;
        private LifecycleEventObserver lifecycleObserver;

        public ObserverEntry(LifecycleOwner owner, Observer<T> dataObserver) {
            this.owner = owner;
            this.dataObserver = dataObserver;
        }

        /**
         * Nulling the field makes repeated calls do nothing.
         */
        public void detach() {
            if (lifecycleObserver != null) {
                owner.getLifecycle().removeObserver(lifecycleObserver);
                lifecycleObserver = null;
            }
        }

        public void setLifecycleObserver(LifecycleEventObserver lifecycleObserver) {
            this.lifecycleObserver = lifecycleObserver;
        }
    }
}
