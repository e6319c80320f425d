/*
 * Renames a folder on the AWS-backed cloud service as a folder move from fromPath to toPath. When
 * the server reports success, it also rewrites the matching local cloud file record through
 * Injection.getFileData(). The outcome is posted on moveFolderEvent as a MoveEvent, and from
 * onSuccess it is also written to the file operation log.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.util.FileLogUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsRenameFolderPresenter {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public SingleMutableLiveData<AwsRenameFolderPresenter.MoveEvent> moveFolderEvent = new SingleMutableLiveData<>();

    public void renameFolder(int cloudType, String fromPath, String toPath, String copyFromCloudId, int updateType, CloudMapFileVO mapFile) {
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, true);
        cloudFileApiService.awsMoveFolder(cloudType,
                fromPath,
                toPath,
                copyFromCloudId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Only a status of "success" in any letter case counts. Any other status,
                        // or null, leaves the local record untouched but still posts and logs a
                        // false result.
                        boolean success = "success".equalsIgnoreCase(response.status);
                        String msg = response.getMsg();

                        if (success) {
                            // The local record gets a name derived from toPath by MapFileUtil, and
                            // this happens before the event is posted.
                            String formatPath = MapFileUtil.getFileNameWithoutExtension(toPath);
                            Injection.getFileData().replaceCloudFileRecord(mapFile, formatPath);
                        }

                        // cloudType is read from mapFile, so mapFile must be non-null when this
                        // callback runs.
                        moveFolderEvent.postValue(new AwsRenameFolderPresenter.MoveEvent(success, msg, mapFile.getCloudType()));
                        FileLogUtil.logFileOperation(fromPath, toPath, true, success);
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        // On failure no local record changes and no operation log entry is
                        // written; only a false event with the server message is posted.
                        super.onFail(response);
                        moveFolderEvent.postValue(new AwsRenameFolderPresenter.MoveEvent(false, response.getMsg(), mapFile.getCloudType()));
                    }
                });
    }

    public class MoveEvent {
        boolean isSuccess;
        String msg;
        int cloudType;

        public MoveEvent(boolean isSuccess, String msg, int cloudType) {
            this.isSuccess = isSuccess;
            this.msg = msg;
            this.cloudType = cloudType;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
