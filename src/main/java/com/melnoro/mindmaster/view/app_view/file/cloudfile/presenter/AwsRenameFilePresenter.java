/*
 * Renames a file on the AWS-backed cloud service by sending it as a move from fromPath to toPath.
 * renameFile logs the transfer, subscribes to the request itself, and posts the outcome as a
 * MoveEvent on moveFileEvent. On success it also writes a file operation log entry.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;
import com.melnoro.util.FileLogUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsRenameFilePresenter {
    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);
    public SingleMutableLiveData<MoveEvent> moveFileEvent = new SingleMutableLiveData<>();

    public void renameFile(int cloudType, String fromPath, String toPath, String copyFromCloudId, int updateType, CloudMapFileVO mapFileVO) {
        FileLogUtil.logTransfer(fromPath, toPath, -100, true, true);
        cloudFileApiService.awsMoveFile(
                cloudType,
                fromPath,
                toPath,
                copyFromCloudId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // The event's cloudType comes from mapFileVO, not from the cloudType
                        // argument, so mapFileVO must be non-null by the time either callback
                        // runs.
                        moveFileEvent.postValue(new MoveEvent(false, response.getMsg(), mapFileVO.getCloudType()));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A response counts as success only when status equals "success" ignoring
                        // case. A null status compares as false rather than throwing.
                        boolean isSuccess = "success".equalsIgnoreCase(response.status);
                        String msg = response.getMsg();
                        moveFileEvent.postValue(new MoveEvent(isSuccess, msg, mapFileVO.getCloudType()));
                        // This entry is written after the event is posted and only from onSuccess.
                        // A call that ends in onFail leaves no operation log entry, only the
                        // transfer entry.
                        FileLogUtil.logFileOperation(fromPath, toPath, true, isSuccess);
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
