/*
 * Maps the reply to a request that removes items from the recycle bin into an
 * onDeleteFromRecycleBin event. A 200 reply whose body parses to a JSON object with status
 * "success" is reported as success. Every other reply is a plain failure, and an IOException sets
 * the second flag instead.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DeleteFromRecycleBinCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;

    public DeleteFromRecycleBinCallback(CloudPresenterImplV2 p) {
        presenter = p;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read before the code check, so it is consumed on every reply; the condition
        // then needs both a non-empty body and a 200 code.
        String bodyStr = body.string();
        if (!TextUtils.isEmpty(bodyStr) && 200 == response.code()) {
            Object parse = null;
            try {
                parse = JSON.parse(bodyStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parse instanceof JSONObject) {
                JSONObject jsonBody = (JSONObject) parse;
                String status = String.valueOf(jsonBody.get("status"));
                if ("success".equals(status)) {
                    CloudPresenterImplV2.getShowListener(presenter).onDeleteFromRecycleBin(
                            new EPersonal.EDDeleteFromRecycleBinEvent(true, false));
                    return;
                }
            }
        }
        CloudPresenterImplV2.getShowListener(presenter).onDeleteFromRecycleBin(
                new EPersonal.EDDeleteFromRecycleBinEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CloudPresenterImplV2.getShowListener(presenter).onDeleteFromRecycleBin(
                new EPersonal.EDDeleteFromRecycleBinEvent(false, true));
    }
}
