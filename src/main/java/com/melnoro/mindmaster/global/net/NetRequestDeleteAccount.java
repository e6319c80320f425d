/*
 * Sends account-deletion requests for a user id through the inherited OkHttp helpers and delivers
 * each response to the caller's Callback.
 */
package com.melnoro.mindmaster.global.net;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetRequestDeleteAccount extends NetRequestOKHttp {
    /**
     * Posts an empty body to the wsEclose URL that NetWSApi builds.
     */
    public void deleteAccount(int userId, Callback callback) {
        String url = NetWSApi.getWsDeleteAccountUrl(userId);
        postJsonClose(url, "", callback);
    }

    /**
     * Sends the token and client details as a JSON object by PUT to the eclose URL; client_type
     * and product are always the same fixed values.
     */
    public void deleteAccountWithToken(int userId, String accessToken, String device, String productVersion, Callback callback) {
        String url = NetWSApi.getDeleteAccountUrl(userId);
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("device", device);
        params.put("product_version", productVersion);
        params.put("client_type", "ANDROID");
        params.put("product", "mindmaster");
        String json = JSON.toJSONString(params);
        putJson(url, json, callback);
    }
}
