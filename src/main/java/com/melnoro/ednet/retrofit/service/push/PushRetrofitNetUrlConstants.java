/*
 * Path and query names for binding a device token; the interface also inherits every member of
 * RetrofitNetUrlConstants.
 */
package com.melnoro.ednet.retrofit.service.push;

import com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants;

public interface PushRetrofitNetUrlConstants extends RetrofitNetUrlConstants {
    String bindTokenApi = "api/major/app/binding";
    String apiParamDeviceToken = "device_token";
    String apiParamVersion = "version";
}
