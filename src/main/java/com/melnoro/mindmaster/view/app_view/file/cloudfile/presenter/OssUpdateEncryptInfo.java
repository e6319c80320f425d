/*
 * Sends a file's encryption setting to the cloud service. The file is identified by its cloud id
 * and the given cloud type. The request is subscribed immediately on the RxJava IO scheduler.
 * Error handling goes through the base observer's onFail, and the caller gets no result back.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssUpdateEncryptInfo {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    public void updateEncryptInfo(int cloudType, MapFile mapFile) {
        // The cloud id and encrypt value are read from mapFile when this is called. Changes made
        // to the record afterwards are not part of this request.
        cloudFileApiService.ossUpdateEncryptInfo(cloudType, mapFile.getFileCloudId(), mapFile.getEncrypt())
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
