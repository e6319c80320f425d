/*
 * Forwards download notifications from DownloadFileListener into one SingleLiveData holder; there
 * is no getter, so it is observed through the protected field.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDNotifyEvent;
import com.melnoro.mindmaster.presenter.DownloadFileListener;
import com.example.livedata_bus.SingleLiveData;

public class DownloadFileCallback implements DownloadFileListener {
    protected final SingleLiveData<EDNotifyEvent.EDNotifyDownloadEvent> _notifyDownloadEvent = new SingleLiveData<>();

    @Override
    public void notifyDownload(EDNotifyEvent.EDNotifyDownloadEvent event) {
        _notifyDownloadEvent.postValue(event);
    }
}
