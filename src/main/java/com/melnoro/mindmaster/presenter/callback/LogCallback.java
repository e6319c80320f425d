/*
 * Turns log-listener callbacks into observable values. Each on-method posts its event into its own
 * SingleLiveData field. Observers reach a field either through a getter typed as OriginLiveData
 * or, in subclasses, through the protected field itself.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDLogEvent;
import com.melnoro.mindmaster.presenter.LogListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class LogCallback implements LogListener {

    protected final SingleLiveData<EDLogEvent.UpdateAppEvent> _updateAppEvent  = new SingleLiveData<>();
    protected final SingleLiveData<EDLogEvent.LogEvent> _logEvent  = new SingleLiveData<>();
    protected final SingleLiveData<EDLogEvent.UpdatePatchEvent> _updatePatchEvent  = new SingleLiveData<>();

    @Override
    public void onUpdateApp(EDLogEvent.UpdateAppEvent event) {
        // The event is not checked, so whatever the caller passes, null included, goes straight to
        // postValue.
        _updateAppEvent.postValue(event);
    }

    /**
     * The field is final, so every call returns the same holder, and observers stay attached to
     * it.
     */
    public OriginLiveData<EDLogEvent.UpdateAppEvent> getUpdateAppEvent() {
        return _updateAppEvent;
    }

    @Override
    public void onLog(EDLogEvent.LogEvent event) {
        // Log events land in a separate holder from update events, so posting one kind never
        // replaces the value held for the other.
        _logEvent.postValue(event);
    }
}
