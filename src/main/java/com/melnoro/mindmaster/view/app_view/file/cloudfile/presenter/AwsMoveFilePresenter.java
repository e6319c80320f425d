/*
 * Starts moving one file on the AWS-backed cloud service. It writes a transfer log entry at once,
 * then returns the move request as an Observable for the caller to subscribe to, running on the IO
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

public class AwsMoveFilePresenter {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public Observable moveFile(int cloudType, String fromPath, String toPath, String copyFromCloudId, int updateType, CloudMapFileVO cloudFileVO) {
        // The entry is logged even if the returned Observable is never subscribed or the move
        // fails.
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, true);
        return cloudFileApiService.awsMoveFile(
                cloudType,
                fromPath,
                toPath,
                copyFromCloudId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
