/*
 * Receives notification-listener callbacks and stores each one by posting it into the
 * SingleLiveData field kept for that event type. The fields are protected and have no getters, so
 * subclasses read them directly.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.mindmaster.presenter.NotifyListener;
import com.example.livedata_bus.SingleLiveData;

public class NotifyCallback implements NotifyListener {

    protected final SingleLiveData<EDNotifyEvent.EDNotifyDownloadEvent>   _notifyDownloadEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDNotifyEvent.EDNotifyListEvent>   _notifyListEvent = new SingleLiveData<>();
    protected final SingleLiveData<EDNotifyEvent.EDNotifyMarkReadEvent>   _notifyMarkReadEvent = new SingleLiveData<>();

    @Override
    public void onNotifyList(EDNotifyEvent.EDNotifyListEvent event) {
        // The event is passed to postValue unchanged, with no null check or filtering.
        _notifyListEvent.postValue(event);
    }

    @Override
    public void onNotifyDownload(EDNotifyEvent.EDNotifyDownloadEvent event) {
        _notifyDownloadEvent.postValue(event);
    }
}
