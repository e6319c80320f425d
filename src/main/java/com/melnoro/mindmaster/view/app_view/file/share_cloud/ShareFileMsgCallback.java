/*
 * Turns a share-file response into a ShareFileEvent and posts it to the presenter's
 * ShareFileMsgEvent, so observers get a value on success and on failure.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.ShareSrcFileData;

class ShareFileMsgCallback extends BaseDefaultObserver<BaseResponse<ShareSrcFileData>> {
    final GetShareFileMsgPresenter presenter;

    public ShareFileMsgCallback(GetShareFileMsgPresenter presenter) {
        this.presenter = presenter;
    }

    @Override  // com.melnoro.ednet.retrofit.base.BaseDefaultObserver
    public void onFail(BaseResponse response) {
        super.onFail(response);
        // The base failure handling runs first, then an event with no data is posted.
        presenter.ShareFileMsgEvent.postValue(presenter.new ShareFileEvent(false, response.getMsg(), null));
    }

    @Override  // com.melnoro.ednet.retrofit.base.BaseDefaultObserver
    public void onSuccess(BaseResponse response) {
        ShareSrcFileData shareSrcFileData = (ShareSrcFileData)response.getData();
        // Data is posted even when the status is not "success"; the flag tells the two apart.
        presenter.ShareFileMsgEvent.postValue(presenter.new ShareFileEvent("success".equals(response.status), response.getMsg(), shareSrcFileData));
    }
}
