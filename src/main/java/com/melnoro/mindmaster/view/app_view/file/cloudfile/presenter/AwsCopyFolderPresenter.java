/*
 * Starts a folder copy on the AWS-backed cloud service. It writes a transfer log entry at once,
 * then returns the request as an Observable that the caller must subscribe to, with the work and
 * the callbacks on RxJava's IO scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.util.FileLogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsCopyFolderPresenter {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public Observable copyFolder(int cloudType, String fromPath, String toPath, String copyFromCloudId, CloudMapFileVO cloudFileVO) {
        // The log entry is written at call time, even if nothing ever subscribes. The final false
        // differs from the move and rename presenters, which pass true.
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, false);
        return cloudFileApiService.awsCopyFolder(cloudType,
                fromPath,
                toPath,
                copyFromCloudId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
