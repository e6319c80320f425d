/*
 * Renames a cloud folder by moving it to a new path. On success it also renames the matching local
 * record, and it reports the outcome through moveFolderEvent. renameFolder writes a transfer log
 * entry and subscribes on the IO scheduler. onSuccess and onFail each post one MoveEvent carrying
 * the flag, the server message and the record's cloud type.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.Injection;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.util.FileLogUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssRenameFolderPresenter {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    /**
     * Views observe this. Each renameFolder call posts exactly one event here.
     */
    public SingleMutableLiveData<MoveEvent> moveFolderEvent = new SingleMutableLiveData<>();
    /**
     * Unlike the file-rename event, this one exposes the server message through getMsg so the view
     * can show it.
     */
    public class MoveEvent {
        boolean isSuccess;
        String msg;
        int cloudType;

        public MoveEvent(boolean isSuccess, String msg, int cloudType) {
            this.isSuccess = isSuccess;
            this.msg = msg;
            this.cloudType = cloudType;
        }

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

    public void renameFolder(final int cloudType, final String fromCloudPath, final String toCloudPath, String targetFolderName, int parentFolderId, CloudMapFileVO mapFile) {
        FileLogUtil.logTransfer(fromCloudPath, toCloudPath, -100, true, true);
        cloudFileApiService.ossMoveFolder(cloudType
                        , fromCloudPath
                        , toCloudPath
                        , targetFolderName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The server's status string decides success, ignoring case. A response
                        // delivered to onSuccess can still yield false.
                        boolean isSuccess = "success".equalsIgnoreCase(baseResponse.status);
                        String msg =  baseResponse.getMsg();
                        if (isSuccess) {
                            // The local record is renamed before the event is posted, so an
                            // observer reacting to a successful event already reads the updated
                            // record.
                            String fileName = MapFileUtil.getFileNameWithoutExtension(toCloudPath);
                            Injection.getFileData().replaceCloudFileRecord(mapFile, fileName);
                            isSuccess = true;
                        }
                        moveFolderEvent.postValue(new MoveEvent(isSuccess, msg, mapFile.getCloudType()));
                        // The log takes the final flag. A failed request that ends in onFail
                        // writes no operation log entry.
                        FileLogUtil.logFileOperation(fromCloudPath, toCloudPath, true, isSuccess);
                    }

                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // For failures, the flag is false and the server message is passed through
                        // unchanged.
                        moveFolderEvent.postValue(new MoveEvent(false, baseResponse.getMsg(), mapFile.getCloudType()));
                    }
                });
    }

}
