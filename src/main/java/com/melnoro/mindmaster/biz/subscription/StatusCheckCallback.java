/*
 * Reads and parses a response body and tests its status field, but reports nothing. The success
 * path, every other reply and onFailure all leave the listener and any state untouched. The only
 * lasting effect is that the body is consumed.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class StatusCheckCallback extends NetCallback {
    final SubscriptionImpl subscriptionImpl;

    public StatusCheckCallback(SubscriptionImpl subscriptionImpl) {
        this.subscriptionImpl = subscriptionImpl;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // body.string() reads the whole body, so it can be called only once per response.
        String result = body.string();
        if (!TextUtils.isEmpty(result)) {
            if (200 == response.code()) {
                Object o = null;
                try {
                    o = JSON.parse(result);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (o instanceof JSONObject) {
                    JSONObject object = (JSONObject) o;
                    String status = (String) object.get("status");
                    if ("success".equals(status))
                        return;
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
