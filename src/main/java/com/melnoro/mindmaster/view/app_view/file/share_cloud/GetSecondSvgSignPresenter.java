/*
 * Fetches the second share signature for an id and status and posts the result as the
 * ShareSignEvent type declared in GetFirstSvgSignPresenter. It writes the returned share path into
 * the static SaveToSvg.SVG_Url, the same field the first-stage presenter writes, so the value
 * there comes from whichever response was handled last.
 */
package com.melnoro.mindmaster.view.app_view.file.share_cloud;

import com.melnoro.edbean.edobject.SaveToSvg;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sharefile.ShareSignData;
import com.melnoro.ednet.retrofit.service.sharefile.ShareFileApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetSecondSvgSignPresenter {
    /**
     * Reuses the first-stage event type, so observers can handle both stages with one handler.
     */
    public SingleLiveData<GetFirstSvgSignPresenter.ShareSignEvent> shareEvent = new SingleLiveData<>();
    ShareFileApiService apiService = ServiceFactory.getService(ShareFileApiService.class);

    public void requestSecondSvgSign(int secondShareSvgId, int shareStatus) {
        apiService.getSecondSvgSign(secondShareSvgId, shareStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<ShareSignData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        ShareSignData shareSignData = (ShareSignData) response.getData();
                        if (shareSignData != null) {
                            // Only set when data is present; the status is not checked.
                            SaveToSvg.SVG_Url = shareSignData.getSharePath();
                        }
                        shareEvent.postValue(new GetFirstSvgSignPresenter.ShareSignEvent("success".equals(response.status),
                                response.getMsg(), shareSignData));
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failure posts a false result with no data.
                        shareEvent.postValue(new GetFirstSvgSignPresenter.ShareSignEvent(false, response.getMsg(), null));
                    }
                });
    }
}
