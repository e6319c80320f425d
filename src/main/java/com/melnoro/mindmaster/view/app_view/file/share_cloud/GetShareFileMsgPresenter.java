/*
 * Holds the SingleLiveData and event type that ShareFileMsgCallback fills with a share's
 * source-file data; this class sends no request itself.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.sharefile.ShareSrcFileData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

public class GetShareFileMsgPresenter {

    /**
     * Written only by ShareFileMsgCallback in the code shown.
     */
    public SingleLiveData<ShareFileEvent> ShareFileMsgEvent = new SingleLiveData<>();
    ShareFileApiService apiService = ServiceFactory.getService(ShareFileApiService.class);

    /**
     * Inner class, so callers create it with presenter.new.
     */
    public class ShareFileEvent extends PresenterBaseEvent {
        ShareSrcFileData shareSrcFileData;

        public ShareFileEvent(boolean success, String msg, ShareSrcFileData shareSrcFileData) {
            super(success, msg);
            this.shareSrcFileData = shareSrcFileData;
        }
    }
}
