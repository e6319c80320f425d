/*
 * Reports a completed purchase for a given user to the server through the inherited OkHttp
 * helpers.
 */
package com.melnoro.mindmaster.global.net;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.mindmaster.view.app_view.wondershare.WonderData;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

public class NetRequestSubscription extends NetRequestOKHttp {

    /**
     * Builds a JSON body from the purchase fields plus the channel id from WonderData, then sends
     * it by PUT to the user's subscription URL; the callback receives the response.
     */
    public void submitPurchase(int userId, String productId, String token, String orderId, String price, Callback callback) {
        final Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("productId", productId);
        paramsMap.put("orderId", orderId);
        paramsMap.put("price", price);
        paramsMap.put("token", token);
        paramsMap.put("pid", WonderData.getInstance().getChannelId());
        final String reqJson = JSON.toJSONString(paramsMap);
        final String reqUrl = NetSubscriptionApi.getSubscriptionUrl(userId);
        putJson(reqUrl, reqJson, callback);
    }
}
