/*
 * Fetches the first share signature for a given id and posts a ShareSignEvent to shareEvent with
 * the response data. As a side effect it writes the returned share path into the static
 * SaveToSvg.SVG_Url, so that value is visible outside this presenter. Both subscribe and observe
 * run on the io scheduler, so postValue is used.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.ShareSignData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetFirstSvgSignPresenter {
    public SingleLiveData<ShareSignEvent> shareEvent = new SingleLiveData<>();
    ShareFileApiService apiService = ServiceFactory.getService(ShareFileApiService.class);

    public void requestFirstSvgSign(int shareSvgId) {
        apiService.getFirstSvgSign(shareSvgId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<ShareSignData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ShareSignData shareSignData = (ShareSignData) response.getData();
                        if (shareSignData != null) {
                            // Updated whenever data is present, even if the status is not
                            // "success"; a response without data leaves the old value.
                            SaveToSvg.SVG_Url = shareSignData.getSharePath();
                        }
                        // Success means the status is exactly "success"; the data is passed along
                        // either way.
                        shareEvent.postValue(new ShareSignEvent("success".equals(response.status),
                                 response.getMsg(), shareSignData));
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failure posts no data.
                        shareEvent.postValue(new ShareSignEvent(false, response.getMsg(), null));
                    }
                });
    }

    /**
     * Static nested class, so GetSecondSvgSignPresenter can create it without an instance of this
     * presenter.
     */
    public static class ShareSignEvent extends PresenterBaseEvent {

        ShareSignData shareSignData;

        public ShareSignEvent(boolean success, String msg, ShareSignData shareSignData) {
            super(success, msg);
            this.shareSignData = shareSignData;
        }

        public ShareSignData getShareSignData() {
            return shareSignData;
        }
    }
}
