/*
 * Passes each download-file notification from DownloadListener to a single SingleLiveData holder,
 * which callers observe through getDownloadFileEvent as an OriginLiveData.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDDownloadEvent;
import com.melnoro.mindmaster.presenter.DownloadListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class DownloadCallback implements DownloadListener {

    protected final SingleLiveData<EDDownloadEvent.EDDownloadFileEvent> _downloadFileEvent = new SingleLiveData<>();

    @Override
    public void notifyDownloadFile(EDDownloadEvent.EDDownloadFileEvent event) {
        _downloadFileEvent.postValue(event);
    }

    public OriginLiveData<EDDownloadEvent.EDDownloadFileEvent> getDownloadFileEvent() {
        return _downloadFileEvent;
    }
}
