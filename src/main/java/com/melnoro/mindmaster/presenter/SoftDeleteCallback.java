/*
 * Maps the reply to a soft-delete request into an onSoftDelete event carrying fileCloudId, so the
 * listener can tell which file the reply is for. Only a 200 reply whose JSON status is "success"
 * counts as success. The body's msg is not read, so every rejection gives the same failure event.
 * Codes and IOExceptions are logged under the presenter's tag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SoftDeleteCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;
    final String fileCloudId;

    public SoftDeleteCallback(CloudPresenterImplV2 p, String cloudId) {
        presenter = p;
        fileCloudId = cloudId;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // Read before the code check, so the body is consumed on every reply.
        String result = body.string();
        LogUtils.logDebug(CloudPresenterImplV2.getTag(presenter), "onResponse = " + response.code());
        if (HttpURLConnection.HTTP_OK == response.code()) {
            if (!TextUtils.isEmpty(result)) {
                if (!TextUtils.isEmpty(result)) {
                    Object parse = null;
                    try {
                        parse = JSON.parse(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (parse instanceof JSONObject) {
                        JSONObject bodyJson = (JSONObject) parse;
                        String status = String.valueOf(bodyJson.get("status"));
                        if ("success".equals(status)) {
                            // The fourth event argument is null on every path in this callback;
                            // only the two flags and fileCloudId vary.
                            CloudPresenterImplV2.getShowListener(presenter).onSoftDelete(new EPersonal.EDSoftDeleteEvent(true, false, fileCloudId, null));
                            return;
                        }
                    }
                }
            }
        }
        CloudPresenterImplV2.getShowListener(presenter).onSoftDelete(new EPersonal.EDSoftDeleteEvent(false, false, fileCloudId, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.logDebug(CloudPresenterImplV2.getTag(presenter), "onFailure = " + e.getMessage());
        CloudPresenterImplV2.getShowListener(presenter).onSoftDelete(new EPersonal.EDSoftDeleteEvent(false, true, fileCloudId, null));
    }
}
