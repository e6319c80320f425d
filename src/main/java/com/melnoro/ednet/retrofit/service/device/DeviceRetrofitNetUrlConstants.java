/*
 * Path templates and parameter names that DeviceApiService uses in its Retrofit annotations.
 */
package com.melnoro.ednet.retrofit.service.device;

import com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants;

public interface DeviceRetrofitNetUrlConstants extends RetrofitNetUrlConstants {

    /* device info link*/
    String apiParamDeviceId = "id";
    String apiParamDeviceName = "name";
    String apiParamDeviceDeviceType = "device_type";
    String deviceListApi = "api/user/{userId}/device";

    /**
     * Must match the {deviceId} placeholder in deviceDeleteApi, or Retrofit rejects deleteDevice.
     */
    String apiPathParamDeviceId = "deviceId";
    String deviceDeleteApi = "api/user/{userId}/device/{deviceId}";

}
