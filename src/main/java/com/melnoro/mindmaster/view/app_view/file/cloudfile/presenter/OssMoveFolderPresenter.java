/*
 * Moves a folder in cloud storage and, when the server reports success, points the matching local
 * file record at the new path. moveFolder writes a transfer log entry and returns a cold
 * Observable. Nothing is sent until a caller subscribes. Its map step passes each response through
 * onMoveFolderResponse and hands it on unchanged. Both the subscription and downstream delivery
 * run on the RxJava IO scheduler.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileLogUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssMoveFolderPresenter {
    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    public Observable moveFolder(final int cloudType, final String fromCloudPath, final String toCloudPath, String targetFolderName, int parentFolderId, CloudMapFileVO cloudMapFileVO) {
        FileLogUtil.logTransfer(fromCloudPath, toCloudPath, -100, true, true);
        // The map returns the same BaseResponse, so subscribers still see the server's status and
        // message after the local record has been updated.
        return cloudFileApiService.ossMoveFolder(cloudType, fromCloudPath, toCloudPath, targetFolderName).map(new Function<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse apply(BaseResponse baseResponse) throws Throwable {
                return onMoveFolderResponse(toCloudPath, cloudMapFileVO, fromCloudPath, baseResponse);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io());
    }
    /**
     * The status match ignores case, so "SUCCESS" also counts as success. The local record changes
     * only on success, but the operation log and the returned response happen either way. Example:
     * user "u1" with toCloudPath "a/b" stores the path "u1/Personal/a/b".
     */
    public static BaseResponse onMoveFolderResponse(String toCloudPath, CloudMapFileVO cloudMapFileVO, String fromCloudPath, BaseResponse baseResponse) {
        final boolean isSuccess = "success".equalsIgnoreCase(baseResponse.status);
        if (isSuccess) {
            String toCloudPathWithUsername = AppConfig.getInstance().getUsername() + "/Personal/" + toCloudPath;
            Injection.getFileData().updateCloudFileRecord(cloudMapFileVO, toCloudPathWithUsername);
        }
        FileLogUtil.logFileOperation(fromCloudPath, toCloudPath, true, isSuccess);
        return baseResponse;
    }
}
