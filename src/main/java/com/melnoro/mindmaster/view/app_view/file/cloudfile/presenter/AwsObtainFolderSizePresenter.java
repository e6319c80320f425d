/*
 * Requests a folder's size by its cloud id and subscribes to the request itself, so it starts at
 * once. The caller gets nothing back, no handle to cancel or observe the call, and no result is
 * published anywhere.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsObtainFolderSizePresenter {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public void obtainFolderSize(int cloudType, String folderCloudId) {
        cloudFileApiService.ossGetFolderSize(
                cloudType,
                folderCloudId
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse response) {
                // The base observer's handling is the only thing that happens when this request
                // fails.
                super.onFail(response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // the response is not used
            }
        });
    }

}
