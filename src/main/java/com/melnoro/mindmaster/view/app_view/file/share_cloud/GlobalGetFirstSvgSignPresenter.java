/*
 * Requests the first SVG share signature for a user and posts the outcome as a FirstSignEvent on
 * shareEvent. The request and its callbacks run on the io scheduler, so results are delivered with
 * postValue. FirstSignEvent is a static nested class, so the second-signature presenter reuses it
 * for its own results and observers can share one handler.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.GlobalShareSignData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GlobalGetFirstSvgSignPresenter {

    /**
     * Carries the signature payload with the base success flag and message; the payload is null on
     * failure. ShareFileViewModel.uploadGlobalShareOss consumes this type.
     */
    public static class FirstSignEvent extends PresenterBaseEvent {

        GlobalShareSignData shareSignData;

        public FirstSignEvent(boolean success, String errorMsg, GlobalShareSignData shareSignData) {
            super(success, errorMsg);
            this.shareSignData = shareSignData;
        }

        public GlobalShareSignData getShareSignData() {
            return shareSignData;
        }
    }

    public SingleLiveData<FirstSignEvent> shareEvent = new SingleLiveData<>();

    ShareFileApiService apiService;

    public GlobalGetFirstSvgSignPresenter() {
        apiService = ServiceFactory.getService(ShareFileApiService.class);
    }

    public void loadFirstSvgSign(int user_id) {
        apiService.getFirstSvgSignGlobal(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<GlobalShareSignData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A null payload marks failure, so observers must check the success flag
                        // before reading getShareSignData.
                        shareEvent.postValue(new FirstSignEvent(false, baseResponse.getMsg(), null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<GlobalShareSignData> shareFileBaseResponse) {
                        final GlobalShareSignData data = shareFileBaseResponse.getData();
                        // The payload is passed through even when status is not exactly "success";
                        // in that case the flag is false.
                        shareEvent.postValue(new FirstSignEvent("success".equals(shareFileBaseResponse.status),
                                shareFileBaseResponse.getMsg(), data));
                    }
                });
    }

}
