/*
 * Receives the results of notification list requests and of notification file downloads as event
 * objects.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDNotifyEvent;
import com.example.annotation.NetListener;

@NetListener()
public interface NotifyListener {
    void onNotifyList(EDNotifyEvent.EDNotifyListEvent event);
    void onNotifyDownload(EDNotifyEvent.EDNotifyDownloadEvent event);
}
