/*
 * Routes share-listener callbacks into observable holders. Each of the seven fields has exactly
 * one on-method that posts its argument there unchanged, so the sign, global-sign, file-list,
 * link, delete and update results never overwrite one another. Only the file-list holder has a
 * public getter; subclasses use the protected fields for the rest.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EPersonal;
import com.melnoro.mindmaster.presenter.ShareListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class ShareCallback implements ShareListener {

    /**
     * Per-item share-sign results, kept apart from the global variant in the next field.
     */
    protected final SingleLiveData<EPersonal.EDShareSignEvent> _shareSignEvent = new SingleLiveData<>();
    protected final SingleLiveData<EPersonal.EDShareSignGlobalEvent> _shareSignGlobalEvent       = new SingleLiveData<>();
    protected final SingleLiveData<EPersonal.EDShareFileListEvent> _shareFileListEvent          = new SingleLiveData<>();
    protected final SingleLiveData<EPersonal.EDShareLinkEvent> _shareLinkEvent                  = new SingleLiveData<>();
    protected final SingleLiveData<EPersonal.EDShareFileDeleteEvent>  _shareFileDeleteEvent     = new SingleLiveData<>();
    // 修改分享签名
    protected final SingleLiveData<EPersonal.EDUpdateShareSignEvent>  _updateShareSignEvent    = new SingleLiveData<>();
    // 修改全局分享签名
    protected final SingleLiveData<EPersonal.EDUpdateShareSignGlobalEvent>  _updateShareSignGlobalEvent = new SingleLiveData<>();

    @Override
    public void onShareSign(EPersonal.EDShareSignEvent event) {
        // Posts without any check, so a null event reaches postValue as well.
        _shareSignEvent.postValue(event);
    }

    @Override
    public void onShareFileDelete(EPersonal.EDShareFileDeleteEvent event) {
        _shareFileDeleteEvent.postValue(event);
    }

    @Override
    public void onShareSignGlobal(EPersonal.EDShareSignGlobalEvent event) {
        // The global sign result goes to its own holder, so observers of per-item signs are not
        // triggered by it.
        _shareSignGlobalEvent.postValue(event);
    }

    @Override
    public void onUpdateShareSign(EPersonal.EDUpdateShareSignEvent event) {
        _updateShareSignEvent.postValue(event);
    }

    @Override
    public void onUpdateShareSignGlobal(EPersonal.EDUpdateShareSignGlobalEvent event) {
        // The global update has its own holder, separate from the per-item update posted by
        // onUpdateShareSign.
        _updateShareSignGlobalEvent.postValue(event);
    }

    @Override
    public void onShareLink(EPersonal.EDShareLinkEvent event) {
        _shareLinkEvent.postValue(event);
    }

    @Override
    public void onShareFileList(EPersonal.EDShareFileListEvent event) {
        _shareFileListEvent.postValue(event);
    }

    /**
     * Returns the final field typed as OriginLiveData, so callers get a stable instance but only
     * that type's API.
     */
    public OriginLiveData<EPersonal.EDShareFileListEvent> getShareFileListEvent() {
        return _shareFileListEvent;
    }
}
