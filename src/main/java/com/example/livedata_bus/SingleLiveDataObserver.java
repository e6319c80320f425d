/*
 * Applies SingleLiveData's single-delivery rule to an observer, competing for the same pending
 * flag as its wrappers, but only while that observer is a key in the data's observers map.
 */
package com.example.livedata_bus;

import androidx.lifecycle.Observer;

class SingleLiveDataObserver implements Observer<Object> {
    final Observer observer;
    final SingleLiveData singleLiveData;

    public SingleLiveDataObserver(SingleLiveData singleLiveData, Observer observer) {
        this.singleLiveData = singleLiveData;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object o) {
        if (SingleLiveData.getObservers(singleLiveData).get(observer) == null) {
            return;
        }

        // 使用原子类AtomicBoolean做观察的唯一性
        if (SingleLiveData.getPending(singleLiveData).compareAndSet(true, false)) {
            observer.onChanged(o);
        }
    }
}
