/*
 * Turns the server's reply to a clear-recycle-bin request into a Boolean on the presenter's event:
 * true only when the response status equals "success" ignoring case, and false on any failure.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.OpeFileData;

class ClearRecycleBinCallback extends BaseDefaultObserver<BaseResponse<OpeFileData>> {
    final ClearRecycleBinPresenter presenter;

    public ClearRecycleBinCallback(ClearRecycleBinPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResponse<OpeFileData> response) {
        // A reply can arrive as a success call yet carry another status, so the status text
        // decides the posted value.
        ClearRecycleBinPresenter.getClearRecycleBinEvent(presenter).postValue("success".equalsIgnoreCase(response.status));
    }

    @Override
    public void onFail(BaseResponse<OpeFileData> response) {
        ClearRecycleBinPresenter.getClearRecycleBinEvent(presenter).postValue(Boolean.FALSE);
    }
}
