/*
 * Requests the second SVG share signature for a user and an existing share id. It posts the result
 * on shareEvent using the first presenter's FirstSignEvent type, so both signature paths produce
 * the same payload shape. The request and its callbacks run on the io scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.GlobalShareSignData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GlobalGetSecondSvgSignPresenter {

    public SingleLiveData<GlobalGetFirstSvgSignPresenter.FirstSignEvent> shareEvent = new SingleLiveData<>();

    ShareFileApiService apiService;

    public GlobalGetSecondSvgSignPresenter() {
        apiService = ServiceFactory.getService(ShareFileApiService.class);
    }

    /**
     * id is the existing share's id. ShareFileViewModel.loadSvgSign routes here only when that id
     * is above 0.
     */
    public void loadSecondSvgSign(int user_id, int id) {
        apiService.getSecondSvgSignGlobal(user_id, id)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<GlobalShareSignData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // Failure gives a false flag, the server message and no payload.
                        shareEvent.postValue(new GlobalGetFirstSvgSignPresenter.FirstSignEvent(false, baseResponse.getMsg(), null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<GlobalShareSignData> shareFileBaseResponse) {
                        final GlobalShareSignData data = shareFileBaseResponse.getData();
                        // As in the first presenter, success means status equals "success"
                        // exactly, and data is forwarded either way.
                        shareEvent.postValue(new GlobalGetFirstSvgSignPresenter.FirstSignEvent("success".equals(shareFileBaseResponse.status),
                                shareFileBaseResponse.getMsg(), data));
                    }
                });
    }

}
