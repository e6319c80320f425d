/*
 * Turns each version-related listener callback into a post on its own live-data holder, so results
 * reported to the listener can be observed through the getters. Every on-method only calls
 * postValue with the event, unchanged, on the matching field. There is no other state and no
 * required call order, and the fields are final, so a getter always returns the same holder.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EWorkVersion;
import com.melnoro.mindmaster.presenter.WorkVersionListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class WorkVersionCallback implements WorkVersionListener {
    /**
     * One holder per event kind; the fields are protected so subclasses can post to them or expose
     * them directly.
     */
    protected final SingleLiveData<EWorkVersion.AddVersionEvent> _addVersionEvent = new SingleLiveData<>();
    protected final SingleLiveData<EWorkVersion.GetVersionEvent> _getVersionEvent = new SingleLiveData<>();
    protected final SingleLiveData<EWorkVersion.BackVersionEvent> _backVersionEvent = new SingleLiveData<>();
    protected final SingleLiveData<EWorkVersion.UpdateDescriptionEvent> _updateDescriptionEvent = new SingleLiveData<>();
    protected final SingleLiveData<EWorkVersion.GetVersionListEvent> _getVersionListEvent = new SingleLiveData<>();
    protected final SingleLiveData<EWorkVersion.DeleteVersionEvent> _deleteVersionEvent = new SingleLiveData<>();

    @Override
    public void onUpdateDescription(EWorkVersion.UpdateDescriptionEvent event) {
        _updateDescriptionEvent.postValue(event);
    }

    @Override
    public void onGetVersion(EWorkVersion.GetVersionEvent event) {
        _getVersionEvent.postValue(event);
    }

    @Override
    public void onDeleteVersion(EWorkVersion.DeleteVersionEvent event) {
        _deleteVersionEvent.postValue(event);
    }

    @Override
    public void onAddVersion(EWorkVersion.AddVersionEvent event) {
        _addVersionEvent.postValue(event);
    }

    @Override
    public void onGetVersionList(EWorkVersion.GetVersionListEvent event) {
        _getVersionListEvent.postValue(event);
    }

    @Override
    public void onBackVersion(EWorkVersion.BackVersionEvent event) {
        _backVersionEvent.postValue(event);
    }

    public SingleLiveData<EWorkVersion.AddVersionEvent> getAddVersionEvent() {
        return _addVersionEvent;
    }

    /**
     * The declared return type is the OriginLiveData supertype, so callers get the holder without
     * the SingleLiveData static type.
     */
    public OriginLiveData<EWorkVersion.DeleteVersionEvent> getDeleteVersionEvent() {
        return _deleteVersionEvent;
    }

    public OriginLiveData<EWorkVersion.GetVersionEvent> getGetVersionEvent() {
        return _getVersionEvent;
    }

    /**
     * Declared with the raw type, so callers see values as Object and cast them to
     * EWorkVersion.GetVersionListEvent themselves.
     */
    public  OriginLiveData getGetVersionListEvent(){
        return _getVersionListEvent;
    }

}
