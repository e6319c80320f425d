/*
 * Starts moving a folder on the AWS-backed cloud service. It logs the transfer, then returns the
 * move request for the caller to subscribe to, with the work and the callbacks on RxJava's IO
 * scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.util.FileLogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsMoveFolderPresenter {

    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public Observable moveFolder(int cloudType, String fromPath, String toPath, String copyFromCloudId, int updateType, CloudMapFileVO cloudFileVO) {
        // Uses the same -100, true, true arguments as the file move and rename presenters, and
        // logs before anything is sent.
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, true);
        return cloudFileApiService.awsMoveFolder(cloudType,
                fromPath,
                toPath,
                copyFromCloudId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
