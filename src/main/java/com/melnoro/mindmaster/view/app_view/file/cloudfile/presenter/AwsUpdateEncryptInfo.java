/*
 * Sends a file's encryption value to the AWS-backed cloud service, keyed by its cloud id. It
 * subscribes at once, so the call runs on the IO scheduler and nothing is returned to the caller.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsUpdateEncryptInfo {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public void updateEncryptInfo(int cloudType, MapFile mapFile) {
        // mapFile must be non-null. Its cloud id and encrypt value are read on the calling thread
        // while the request is built, before it is subscribed.
        cloudFileApiService.awsUpdateEncryptInfo(
                cloudType,
                mapFile.getFileCloudId(),
                mapFile.getEncrypt()
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // the response is not used
            }
        });

    }
}
