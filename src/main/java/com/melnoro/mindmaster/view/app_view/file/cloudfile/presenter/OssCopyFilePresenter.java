/*
 * Starts a file copy on the OSS-backed cloud service. It logs the transfer at once, then returns
 * the copy request for the caller to subscribe to, with the work and the results on RxJava's IO
 * scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.util.FileLogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssCopyFilePresenter {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    public Observable copyFile(int cloudType, String fromPath, String toPath, String copyFromCloudId, CloudMapFileVO cloudFileVO) {
        // The final false differs from the move presenters, which pass true. The entry is written
        // even if nothing subscribes.
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, false);
        return cloudFileApiService.ossCopyFile(cloudType, fromPath,
                toPath, copyFromCloudId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
