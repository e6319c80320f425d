/*
 * Creates a folder on the AWS-backed cloud service and reports the outcome through
 * createFolderEvent rather than a return value. createFolder subscribes itself, so the request
 * starts at once, and each callback turns the response into a CreateFolderEvent.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.AwsCloudFileApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AwsCreateFolderPresenter {

    public MutableLiveData<CreateFolderEvent> createFolderEvent = new MutableLiveData<>();

    @NonNull
    protected AwsCloudFileApiService cloudFileApiService = ServiceFactory.getService(AwsCloudFileApiService.class);

    public void createFolder(int cloudType, String folderPath) {
        cloudFileApiService.awsCreateFolder(
                cloudType,
                folderPath
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                createFolderEvent.postValue(new CreateFolderEvent(false, response.getMsg()));

            }

            @Override
            public void onSuccess(BaseResponse response) {
                // Reaching onSuccess alone is not enough: "SUCCESS" or "success" gives true, while
                // "error" or a null status gives false without throwing.
                boolean success = "success".equalsIgnoreCase(response.status);
                // postValue is needed because this callback runs on an IO thread, and LiveData
                // delivers the value on the main thread.
                createFolderEvent.postValue(new CreateFolderEvent(success, response.getMsg()));
            }
        });
    }

    /**
     * Non-static, so each event keeps a reference to its presenter. msg has no getter and is
     * reachable only within this package.
     */
    public class CreateFolderEvent {
        boolean isSuccess;
        String msg;

        public CreateFolderEvent(boolean isSuccess, String msg) {
            this.isSuccess = isSuccess;
            this.msg = msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
