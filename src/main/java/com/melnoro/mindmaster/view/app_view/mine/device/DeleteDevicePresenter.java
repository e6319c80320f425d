/*
 * Asks the server to remove one of the user's devices and reports the outcome through
 * deleteDeviceEvent. As in the add flow, the call and its callbacks run on IO threads and the
 * result is posted to the LiveData. Every outcome posts an event. Success is read from the status
 * string and a failure is always false; both carry the server message and the caller's isMobile
 * flag, so observers know which kind of device was removed.
 */
package com.melnoro.mindmaster.view.app_view.mine.device;

import androidx.annotation.NonNull;

import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.device.DeviceApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * delete device presenter
 */
public class DeleteDevicePresenter {

    public SingleLiveData<DeleteEvent> deleteDeviceEvent = new SingleLiveData<>();

    /**
     * isMobile is not sent to the server; it is only echoed back in the event.
     */
    public void deleteDevice(String deviceId, boolean isMobile) {
        deviceApiService.deleteDevice(OkHttpUtils.getSharedInstance().getUserId(), deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                        deleteDeviceEvent.postValue(new DeleteEvent("success".equalsIgnoreCase(entity.status), entity.getMsg(), isMobile));
                    }

                    @Override
                    public void onFail(BaseResponse entity) {
                        super.onFail(entity);
                        // Unlike the add flow, a failure always posts, so the observer hears about
                        // every delete attempt.
                        deleteDeviceEvent.postValue(new DeleteEvent(false, entity.getMsg(), isMobile));
                    }
                });
    }

    @NonNull
    protected DeviceApiService deviceApiService = ServiceFactory.getService(DeviceApiService.class);

    public class DeleteEvent extends PresenterBaseEvent {

        /**
         * Read by DeviceDialog, which acts only on a successful mobile deletion.
         */
        boolean isMobile;

        public DeleteEvent(boolean isSuccess, String message, boolean isMobile) {
            super(isSuccess, message);
            this.isMobile = isMobile;
        }

        public boolean isMobile() {
            return isMobile;
        }
    }


}
