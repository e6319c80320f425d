/*
 * Creates a folder on the OSS-backed cloud service and reports the result through
 * createFolderEvent, a SingleLiveData, instead of returning it. The request is subscribed here, so
 * it starts at once, and each callback posts a CreateFolderEvent holding a success flag and the
 * server message.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.OssCloudFileApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class OssCreateFolderPresenter {

    public SingleLiveData<CreateFolderEvent> createFolderEvent = new SingleLiveData<>();

    @NonNull
    protected OssCloudFileApiService cloudFileApiService = ServiceFactory.getService(OssCloudFileApiService.class);

    public void createFolder(int cloudType, String folderPath) {
        cloudFileApiService.ossCreateFolder(
                cloudType,
                folderPath
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // After the base observer's failure handling, the result is reported as
                        // false with the response message.
                        createFolderEvent.postValue(new CreateFolderEvent(false, response.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A server status of "Success" or "SUCCESS" gives true; any other text, or
                        // null, gives false.
                        boolean success = "success".equalsIgnoreCase(response.status);
                        createFolderEvent.postValue(new CreateFolderEvent(success, response.getMsg()));
                    }
                });
    }

    /**
     * Non-static, so each event holds a reference to this presenter; msg has no getter.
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
