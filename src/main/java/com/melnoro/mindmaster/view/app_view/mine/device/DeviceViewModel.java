/*
 * Activity-scoped holder for the three device presenters and a bindMobile signal, shared by
 * DeviceDialog and DeviceAdapter. Its methods forward to the presenters. addCurrentDevice
 * registers this device under the "android" platform, which the list fetch counts as a supported
 * platform.
 */
package com.melnoro.mindmaster.view.app_view.mine.device;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.example.livedata_bus.SingleLiveData;

public class DeviceViewModel extends AndroidViewModel {
    /**
     * Static, so it is shared by all instances; it is cleared whenever addCurrentDevice runs.
     */
    public static boolean checkDevice = true;

    public GetDevicePresenter getDevicePresenter;
    public DeleteDevicePresenter deleteDevicePresenter;
    public AddDevicePresenter addDevicePresenter;
    public SingleLiveData<Boolean> bindMobile;

    public DeviceViewModel(@NonNull Application application) {
        super(application);
        getDevicePresenter = new GetDevicePresenter();
        deleteDevicePresenter = new DeleteDevicePresenter();
        addDevicePresenter = new AddDevicePresenter();
        bindMobile = new SingleLiveData<>();
    }

    public void addCurrentDevice(boolean isExist) {
        checkDevice = false;
        addDevicePresenter.addDevice(AppConfig.getInstance().getDeviceId(), AppConfig.getInstance().getDeviceName(), "android", isExist);
    }

    public void loadDeviceList() {
        getDevicePresenter.fetchDeviceList();
    }


    public void deleteDevice(String deviceId, boolean isMobile) {
        deleteDevicePresenter.deleteDevice(deviceId, isMobile);
    }

    public void postBindMobile() {
        // Uses postValue, so this may be called off the main thread.
        bindMobile.postValue(true);
    }
}
