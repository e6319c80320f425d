/*
 * Fetches the user's device list, works out whether this device is already registered, sorts the
 * entries and posts the result as a DeviceListEvent. The request runs on IO threads with the user
 * id and access token, and the reply is converted to DeviceInfo objects. An entry counts as this
 * device only when its platform is android, mobile or pad and its id or name matches the local
 * one. The first such entry is renamed to the local name, so code that matches by name, the sort
 * and the adapter's current-device label, finds it. A failure posts an empty, unsuccessful event
 * that reports the device as not added.
 */
package com.melnoro.mindmaster.view.app_view.mine.device;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.DeviceInfo;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.device.DeviceData;
import com.melnoro.ednet.retrofit.service.device.DeviceApiService;
import com.melnoro.mindmaster.biz.device.DeviceDataConverters;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Get the device list.
 */
public class GetDevicePresenter {
    protected MutableLiveData<DeviceListEvent> deviceDataListEvent = new MutableLiveData<>();

    /**
     * Returns the raw type, so callers such as DeviceDialog cast the value to DeviceListEvent.
     */
    public MutableLiveData getDeviceDataListEvent() {
        return deviceDataListEvent;
    }

    public void fetchDeviceList() {
        deviceApiService.getDeviceList(OkHttpUtils.getSharedInstance().getUserId(), OkHttpUtils.getSharedInstance().getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<DeviceData>>>() {
                    @Override
                    public void onSuccess(BaseResponse entity) {
                        List<DeviceInfo> list = DeviceDataConverters.toDeviceInfoList((List<DeviceData>) entity.data);
                        String deviceId = AppConfig.getInstance().getDeviceId();
                        String deviceName = AppConfig.getInstance().getDeviceName();
                        boolean hadAddDevice = false;
                        // Example: with local id "A1" named "Pixel", an android entry with id "A1"
                        // named "Old" is renamed "Pixel", so hadAddDevice is true and the entry
                        // sorts first. A desktop entry with the same id is not matched.
                        for (int i = 0, size = list.size(); i < size; i++) {
                            DeviceInfo info = list.get(i);
                            if (GetDevicePresenter.isSupportedDevice(GetDevicePresenter.this, info.getPlatform())) {
                                if (deviceId.equals(info.getDeviceId()) || deviceName.equals(info.getDeviceName())) {
                                    hadAddDevice = true;
                                    info.setDeviceName(deviceName);
                                    break;
                                }
                            }
                        }
                        // Order: the entry named like this device first, then mobile, then other
                        // platforms, then desktop. Entries of one group compare equal, and
                        // Collections.sort is stable, so server order is kept within each group.
                        // Example: [pc A, android B, this phone] becomes [this phone, android B,
                        // pc A].
                        Collections.sort(list, new Comparator<DeviceInfo>() {
                            @Override
                            public int compare(DeviceInfo o1, DeviceInfo o2) {
                                return Integer.compare(sortRank(o1, deviceName), sortRank(o2, deviceName));
                            }
                        });
                        // Success is true whenever onSuccess runs, whatever the status string
                        // says.
                        deviceDataListEvent.postValue(new DeviceListEvent(true, entity.getMsg(), hadAddDevice, list));
                    }

                    @Override
                    public void onFail(BaseResponse entity) {
                        super.onFail(entity);
                        // The empty list clears any rows the adapter showed before.
                        deviceDataListEvent.postValue(new DeviceListEvent(false, null, false, new ArrayList<>()));
                    }
                });
    }

    @NonNull
    protected DeviceApiService deviceApiService = ServiceFactory.getService(DeviceApiService.class);

    /**
     * The name test comes first, so the current device ranks 0 even if it is a desktop, and a
     * device that is both mobile and desktop ranks 1.
     */
    private static int sortRank(DeviceInfo info, String deviceName) {
        if (deviceName.equals(info.getDeviceName())) {
            return 0;
        }
        if (info.isMobilePlatform()) {
            return 1;
        }
        if (info.isDesktop()) {
            return 3;
        }
        return 2;
    }

    /**
     * Static, yet it needs an instance because isMobileOrPadType is an instance method.
     */
    public static boolean isSupportedDevice(GetDevicePresenter presenter, String devicePlatform) {
        if (presenter.isMobileOrPadType(devicePlatform)) {
            return true;
        }
        return false;
    }

    public class DeviceListEvent extends PresenterBaseEvent {


        /**
         * True when the list holds an entry matched to this device; DeviceDialog registers the
         * device on a new event where this is false.
         */
        boolean hadAddDevice;
        List<DeviceInfo> infoList;

        public DeviceListEvent(boolean result, String msg, boolean hadAddDevice, List<DeviceInfo> infoList) {
            super(result, msg);
            this.hadAddDevice = hadAddDevice;
            this.infoList = infoList;
        }

        public List getInfoList() {
            return infoList;
        }

        public boolean isHadAddDevice() {
            return hadAddDevice;
        }
    }

    public final boolean isMobileOrPadType(String devicePlatform) {

        // Case-insensitive, so "Android" and "PAD" match; a null platform matches none and returns
        // false.
        if ("android".equalsIgnoreCase(devicePlatform) ||
                "mobile".equalsIgnoreCase(devicePlatform) ||
                "pad".equalsIgnoreCase(devicePlatform)) {
            return true;
        }
        return false;
    }
}
