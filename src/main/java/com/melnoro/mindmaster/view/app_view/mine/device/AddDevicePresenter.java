/*
 * Registers a device with the server for the logged-in user and reports the outcome through
 * addDeviceEvent. The request runs on an RxJava IO thread and its callbacks stay there, so results
 * go out with postValue, which LiveData delivers on the main thread. A success response becomes an
 * event whose flag comes from the status string and whose message is the server's error field. A
 * failure posts an event only when hasAdded is false.
 */
package com.melnoro.mindmaster.view.app_view.mine.device;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.device.AddDeviceData;
import com.melnoro.ednet.retrofit.service.device.DeviceApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Add device presenter
 */
public class AddDevicePresenter {

    public MutableLiveData<AddDeviceEvent> addDeviceEvent = new MutableLiveData<>();

    /**
     * hasAdded only affects failures: when it is true, a failed request posts nothing.
     */
    public void addDevice(String deviceId, String deviceName, String platform, boolean hasAdded) {
        deviceApiService.addDevice(
                        OkHttpUtils.getSharedInstance().getUserId(), deviceId, deviceName,
                        platform, deviceName
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<AddDeviceData>>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                        // The raw BaseResponse parameter loses the generic type, so data is cast
                        // back to AddDeviceData.
                        AddDeviceData result = (AddDeviceData) entity.data;
                        addDeviceEvent.postValue(new AddDeviceEvent(
                                "success".equalsIgnoreCase(entity.status),
                                result.error,
                                entity.httpCode));
                    }

                    @Override
                    public void onFail(BaseResponse entity) {
                        super.onFail(entity);
                        if (!hasAdded) {
                            addDeviceEvent.postValue(new AddDeviceEvent(false, entity.getMsg(), entity.httpCode));
                        }
                    }
                });
    }

    @NonNull
    protected DeviceApiService deviceApiService = ServiceFactory.getService(DeviceApiService.class);

    /**
     * Non-static inner class, so each event is created through a presenter instance.
     */
    public class AddDeviceEvent extends PresenterBaseEvent {

        int code;

        public AddDeviceEvent(boolean isSuccess, String message, int code) {
            super(isSuccess, message);
            this.code = code;
        }

        /**
         * A failed event still counts as handled for codes 200, 422 and 401. For example, a
         * failure with 422 is handled, while one with 504 is not handled and reports
         * isGatewayTimeout instead.
         */
        public boolean isHandled() {
            return isSuccess() || 200 == code || 422 == code || 401 == code;
        }

        public boolean isUnauthorized() {
            return 401 == code;
        }

        public boolean isGatewayTimeout() {
            return 504 == code;
        }
    }


}
