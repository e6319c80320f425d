/*
 * Starts moving one file on the OSS-backed cloud service. It writes a transfer log entry at once,
 * then returns the move request as an Observable for the caller to subscribe to, running and
 * calling back on the IO scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.util.FileLogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssMoveFilePresenter {
    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    public Observable moveFile(int cloudType, String fromPath, String toPath, String copyFromCloudId, int updateType, CloudMapFileVO cloudFileVO) {
        // The log entry is written before and regardless of any subscription, with the same -100,
        // true, true arguments as the other move presenters.
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, true);
        return cloudFileApiService.ossMoveFile(
                cloudType,
                fromPath,
                toPath,
                copyFromCloudId
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
