/*
 * Builds the request that copies one file on the AWS-backed cloud service and returns it as an
 * Observable that this class never subscribes to, so the caller decides when it runs and how
 * results are handled, with the work and the callbacks both on RxJava's IO scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsCopyFilePresenter {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public Observable copyFile(int cloudType, String fromPath, String toPath, String copyFromCloudId, CloudMapFileVO cloudFileVO) {
        // Because of observeOn(io), the subscriber's callbacks also run off the main thread, so
        // any UI update has to be switched back by the caller.
        return cloudFileApiService.awsCopyFile(
                cloudType,
                cloudType,
                fromPath,
                toPath,
                copyFromCloudId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
