/*
 * Turns each cloud-storage callback of ShowListener into a value posted on a SingleLiveData
 * holder, with one holder per EPersonal event type. A producer calls an on… method, and that
 * method passes the event unchanged to postValue on the field of matching type. Consumers then
 * reach the holder through a getter typed as OriginLiveData, or from a subclass through the
 * protected field. No listener method here posts to more than one holder, and no two post to the
 * same one. The fields are final, so each getter returns the same object for the life of the
 * instance.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EPersonal;
import com.melnoro.mindmaster.presenter.ShowListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

/**
 * A subclass inherits every holder and can read the ones that have no public getter here directly
 * through the protected fields.
 */
public class CloudCallback implements ShowListener {

    protected final SingleLiveData<EPersonal.EDCopyFolderEvent> _copyFolderEvent = new SingleLiveData<>();

    protected final SingleLiveData<EPersonal.EDMoveFolderEvent> _moveFolderEvent = new SingleLiveData<>();

    /**
     * Pairs with getMoveFolderEvent at the end of the class; Java resolves members regardless of
     * where they are declared, so the gap between them has no effect.
     */
    @Override
    public void onMoveFolder(EPersonal.EDMoveFolderEvent event) {
        // The event goes to the holder exactly as received, with no null check or filtering here,
        // so any handling of null or repeated values is whatever SingleLiveData does.
        _moveFolderEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDSelectFileListEvent> _selectFileListEvent = new SingleLiveData<>();

    /**
     * Restoring from the recycle bin has its own holder, apart from the three deletion holders
     * below, so an observer of a delete result is not notified by a restore.
     */
    protected final SingleLiveData<EPersonal.EDRestoreFromRecycleBinEvent> _restoreFromRecycleBinEvent = new SingleLiveData<>();

    @Override
    public void onRestoreFromRecycleBin(EPersonal.EDRestoreFromRecycleBinEvent event) {
        _restoreFromRecycleBinEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDRecycleBinFileListEvent> _recycleBinFileListEvent = new SingleLiveData<>();

    @Override
    public void onRecycleBinFileList(EPersonal.EDRecycleBinFileListEvent event) {
        _recycleBinFileListEvent.postValue(event);
    }

    /**
     * Kept apart from _recycleBinFileListEvent: onRecycleBinFileList and onRecycleBinFileListV2
     * each post only to their own holder, so an observer of one list format never receives the
     * other.
     */
    protected final SingleLiveData<EPersonal.EDRecycleBinFileListEventV2> _recycleBinFileListEventV2 = new SingleLiveData<>();

    @Override
    public void onRecycleBinFileListV2(EPersonal.EDRecycleBinFileListEventV2 event) {
        _recycleBinFileListEventV2.postValue(event);
    }

    /**
     * onUploadFinish feeds only this holder, and it has no getter, so it is read through the
     * protected field; the plain upload and share-upload results travel separately.
     */
    protected final SingleLiveData<EPersonal.EDUploadFinishEvent> _uploadFinishEvent = new SingleLiveData<>();

    @Override
    public void onUploadFinish(EPersonal.EDUploadFinishEvent event) {
        _uploadFinishEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDObtainFolderSizeEvent> _obtainFolderSizeEvent = new SingleLiveData<>();

    protected final SingleLiveData<EPersonal.EDCreateFolderEvent> _createFolderEvent = new SingleLiveData<>();

    @Override
    public void onCreateFolder(EPersonal.EDCreateFolderEvent event) {
        _createFolderEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDSearchFileEvent> _searchFileEvent = new SingleLiveData<>();

    protected final SingleLiveData<EPersonal.EDFileListEvent> _fileListEvent = new SingleLiveData<>();

    /**
     * The SingleLiveData field is returned under its OriginLiveData type, so callers are written
     * against OriginLiveData and the same instance comes back on every call.
     */
    public OriginLiveData<EPersonal.EDFileListEvent> getFileListEvent() {
        return _fileListEvent;
    }

    protected final SingleLiveData<EPersonal.EDUploadShareFileEvent> _uploadShareFileEvent = new SingleLiveData<>();

    @Override
    public void onUploadShareFile(EPersonal.EDUploadShareFileEvent event) {
        _uploadShareFileEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDMoveFileEvent> _moveFileEvent = new SingleLiveData<>();

    @Override
    public void onMoveFile(EPersonal.EDMoveFileEvent event) {
        _moveFileEvent.postValue(event);
    }

    /**
     * Moving a file and moving a folder report through different holders, so a screen that handles
     * both must observe getMoveFileEvent and getMoveFolderEvent separately.
     */
    public OriginLiveData<EPersonal.EDMoveFileEvent> getMoveFileEvent() {
        return _moveFileEvent;
    }

    protected final SingleLiveData<EPersonal.EDUploadFileEvent> _uploadFileEvent = new SingleLiveData<>();

    @Override
    public void onUploadFile(EPersonal.EDUploadFileEvent event) {
        _uploadFileEvent.postValue(event);
    }

    /**
     * Only results passed to onUploadFile arrive here; onUploadShareFile and onUploadFinish post
     * elsewhere.
     */
    public OriginLiveData<EPersonal.EDUploadFileEvent> getUploadFileEvent() {
        return _uploadFileEvent;
    }

    protected final SingleLiveData<EPersonal.EDCopyFileEvent> _copyFileEvent = new SingleLiveData<>();

    @Override
    public void onCopyFile(EPersonal.EDCopyFileEvent event) {
        _copyFileEvent.postValue(event);
    }

    /**
     * Moving to the recycle bin, deleting from it and soft deleting each post to a distinct
     * holder, so an observer can tell which of the three operations produced an event by the
     * getter or field it watches.
     */
    protected final SingleLiveData<EPersonal.EDDeleteToRecycleBinEvent> _deleteToRecycleBinEvent = new SingleLiveData<>();

    @Override
    public void onDeleteToRecycleBin(EPersonal.EDDeleteToRecycleBinEvent event) {
        _deleteToRecycleBinEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDObtainSignEvent> _obtainSignEvent = new SingleLiveData<>();

    protected final SingleLiveData<EPersonal.EDDeleteFromRecycleBinEvent> _deleteFromRecycleBinEvent = new SingleLiveData<>();

    @Override
    public void onDeleteFromRecycleBin(EPersonal.EDDeleteFromRecycleBinEvent event) {
        _deleteFromRecycleBinEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDSoftDeleteEvent> _softDeleteEvent = new SingleLiveData<>();

    @Override
    public void onSoftDelete(EPersonal.EDSoftDeleteEvent event) {
        _softDeleteEvent.postValue(event);
    }

    protected final SingleLiveData<EPersonal.EDRecentListEventV2> _recentListEventV2 = new SingleLiveData<>();

    protected final SingleLiveData<EPersonal.EDTwoWayLinkEvent> _twoWayLinkEvent = new SingleLiveData<>();

    @Override
    public void onTwoWayLink(EPersonal.EDTwoWayLinkEvent event) {
        _twoWayLinkEvent.postValue(event);
    }

    /**
     * The two-way-link holder is one of the few with a public getter; it is the same object
     * onTwoWayLink posts to.
     */
    public OriginLiveData<EPersonal.EDTwoWayLinkEvent> getTwoWayLinkEvent() {
        return _twoWayLinkEvent;
    }

    public OriginLiveData<EPersonal.EDMoveFolderEvent> getMoveFolderEvent() {
        return _moveFolderEvent;
    }
}
