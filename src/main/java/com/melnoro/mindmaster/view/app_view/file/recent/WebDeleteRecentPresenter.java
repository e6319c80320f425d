/*
 * Sends a list of web record ids to the web file service for deletion, handling the response on an
 * io thread without reporting success or failure back to the caller.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class WebDeleteRecentPresenter {
    private WebFileApiService webFileApiService;

    public WebDeleteRecentPresenter(){
        webFileApiService = ServiceFactory.getService(WebFileApiService.class);
    }

    public void deleteRecords(List<String> ids) {
        // Returns at once; callers learn nothing of the outcome, and an empty list is already
        // filtered out by RecentViewModel.deleteWebRecords.
        webFileApiService.deleteRecordList(ids)
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if(response.isSuccess()){

                        }
                    }
                });
    }

}
