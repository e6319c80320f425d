/*
 * Asks the cloud service for the size of the folder at a bucket path. The request is subscribed on
 * the RxJava IO scheduler so the network call stays off the calling thread. Error handling is left
 * to the base observer through onFail.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssObtainFolderSizePresenter {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    /**
     * The subscription starts as soon as this is called, and nothing is returned to the caller.
     */
    public void obtainFolderSize(int ossType, String bucketPath) {
        cloudFileApiService.ossGetFolderSize(ossType, bucketPath)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {

                    }
                });
    }

}
