/*
 * Response observer tied to a WebUserConfigPresenter that does nothing on success and leaves
 * failures to the base observer's default handling.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.model.BaseResponse;

class WebUserConfigObserver extends BaseDefaultObserver<BaseResponse> {
    final WebUserConfigPresenter owner;

    public WebUserConfigObserver(WebUserConfigPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {

    }

    @Override
    public void onFail(BaseResponse baseResponse) {
        super.onFail(baseResponse);
    }
}
