/*
 * Receives file download results as EDDownloadFileEvent objects through notifyDownloadFile.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDDownloadEvent;
import com.example.annotation.NetListener;

@NetListener
public interface DownloadListener {

    void notifyDownloadFile(EDDownloadEvent.EDDownloadFileEvent event);

}
