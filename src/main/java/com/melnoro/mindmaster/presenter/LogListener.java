/*
 * Receives two EDLogEvent results, an UpdateAppEvent and a LogEvent; marked with NetListener.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDLogEvent;
import com.example.annotation.NetListener;

@NetListener
public interface LogListener {

    void onUpdateApp(EDLogEvent.UpdateAppEvent event);

    void onLog(EDLogEvent.LogEvent event);

}
