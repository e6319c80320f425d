/*
 * Sends a request to delete a user's recent-file records by id through the Retrofit service
 * obtained from ServiceFactory, with results observed on an RxJava io thread.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class OssDeleteRecentPresenter {

   private OssCloudFileApiService ossCloudFileApiService;

    public OssDeleteRecentPresenter() {

        this.ossCloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    }

     public void deleteRecentRecords(int userId , List<Integer> ids) {

        // The request is fire-and-forget: the caller gets no result back, and failures go to the
        // base observer's onFail handling.
        ossCloudFileApiService.deleteRecordList(userId,ids).
                observeOn(Schedulers.io()).
                subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(@Nullable BaseResponse errorResult) {
                        super.onFail(errorResult);
                     }

                    @Override
                    public void onSuccess(@NonNull BaseResponse baseResponse) {
                        baseResponse.isSuccess();
                    }
                });
    }

}
