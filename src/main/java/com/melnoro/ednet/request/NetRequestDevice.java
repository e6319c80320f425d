/*
 * Requests the product configuration URL through getWithCache, and results go to the caller's
 * callback.
 */
package com.melnoro.ednet.request;

import com.melnoro.ednet.api.NetDeviceApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import okhttp3.Callback;

public class NetRequestDevice extends NetRequestOKHttp {
    /**
     * 获取设备相关配置
     */
    public void fetchDeviceInfo(Callback callback) {
        String url = NetDeviceApi.getProductConfUrl();
        getWithCache(url, callback);
    }
}
