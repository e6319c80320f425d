/*
 * Receives download progress, completion and failure as EDNotifyDownloadEvent objects.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDNotifyEvent;
import com.example.annotation.NetListener;

@NetListener
public interface DownloadFileListener {

    void notifyDownload(EDNotifyEvent.EDNotifyDownloadEvent event);

}
