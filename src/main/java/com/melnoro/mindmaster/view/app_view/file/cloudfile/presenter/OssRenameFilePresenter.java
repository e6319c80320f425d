/*
 * Renames a cloud file by asking the server to move it from its old path to the new one. The
 * outcome is reported through moveFileEvent. renameFile writes a transfer log entry and subscribes
 * on the IO scheduler. Each of the two callbacks then posts one MoveEvent. postValue is used
 * because those callbacks run on an IO thread.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.melnoro.util.FileLogUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssRenameFilePresenter {

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);
    /**
     * Views observe this stream. Each renameFile call ends with exactly one MoveEvent posted here,
     * from either onFail or onSuccess.
     */
    public SingleMutableLiveData<MoveEvent> moveFileEvent = new SingleMutableLiveData<>();
    /**
     * Carries a success flag, the server message, and a cloud type. The cloud type is read from
     * the file record, not from the cloudType argument.
     */
    public class MoveEvent {
        boolean isSuccess;
        int cloudType;
        String msg;

        public MoveEvent(boolean success, String msg, int cloudType) {
            this.isSuccess = success;
            this.msg = msg;
            this.cloudType = cloudType;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }

    public void renameFile(final int cloudType, final String fromCloudPath, final String toCloudPath, String targetFolderName, int parentFolderId, CloudMapFileVO mapFileVO) {
        FileLogUtil.logTransfer(fromCloudPath, toCloudPath, -100, true, true);
        cloudFileApiService.ossMoveFile(cloudType
                , fromCloudPath
                , toCloudPath
                , targetFolderName)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A transport or server failure always posts false with the server's
                        // message. No operation log entry is written on this path.
                        moveFileEvent.postValue(new MoveEvent(false,  baseResponse.getMsg(), mapFileVO.getCloudType()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // A response that reaches onSuccess still counts as failed unless its
                        // status equals "success", ignoring case.
                        final boolean isSuccess = "success".equalsIgnoreCase(baseResponse.status);
                        String msg =  baseResponse.getMsg();
                        moveFileEvent.postValue(new MoveEvent(isSuccess,  msg, mapFileVO.getCloudType()));
                        FileLogUtil.logFileOperation(fromCloudPath, toCloudPath, true, isSuccess);
                    }
                });
    }

}
