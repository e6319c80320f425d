/*
 * Maps the reply to a move-to-recycle-bin request into an onDeleteToRecycleBin event. Every event
 * carries objStr from the constructor, so the listener knows which object the reply is about. A
 * 200 reply with status "success" is success. A non-success status with one of two known msg texts
 * gets a localized message, and all other replies give the plain failure event. Response codes and
 * IOExceptions are logged under the presenter's tag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class DeleteToRecycleBinCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;
    final String objStr;

    public DeleteToRecycleBinCallback(CloudPresenterImplV2 p, String m) {
        this.presenter = p;
        this.objStr = m;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read before logging and the code check, so it is consumed even when the code
        // is not 200.
        String result = body.string();
        LogUtils.logDebug(CloudPresenterImplV2.getTag(presenter), "onResponse = " + response.code());
        if (200 == response.code()) {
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
                        // A missing status becomes the text "null" and goes to the error-message
                        // branch.
                        String status = String.valueOf(bodyJson.get("status"));
                        if ("success".equals(status)) {
                            CloudPresenterImplV2.getShowListener(presenter).onDeleteToRecycleBin(
                                    new EPersonal.EDDeleteToRecycleBinEvent(true, false, objStr));
                            return;
                        } else {
                            // msg is read only when status is not "success"; a null or empty msg
                            // skips the lookup and falls to the generic failure.
                            String errorMsg = (String) bodyJson.get("msg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                // Only exact text matches count; any other wording reaches the
                                // generic event without a message.
                                if ("file num is over limit".equals(errorMsg)) {
                                    String msg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                                    CloudPresenterImplV2.getShowListener(presenter).onDeleteToRecycleBin(
                                            new EPersonal.EDDeleteToRecycleBinEvent(false, false, objStr, msg));
                                    return;
                                } else if ("folder contain different file type".equals(errorMsg)) {
                                    String msg = AppConfig.getLocalizedString(R.string.tip_contain_different_file_type);
                                    CloudPresenterImplV2.getShowListener(presenter).onDeleteToRecycleBin(
                                            new EPersonal.EDDeleteToRecycleBinEvent(false, false, objStr, msg));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        CloudPresenterImplV2.getShowListener(presenter).onDeleteToRecycleBin(
                new EPersonal.EDDeleteToRecycleBinEvent(false, false, objStr));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.logDebug(CloudPresenterImplV2.getTag(presenter), "onFailure = " + e.getMessage());
        CloudPresenterImplV2.getShowListener(presenter).onDeleteToRecycleBin(
                new EPersonal.EDDeleteToRecycleBinEvent(false, true, objStr));
    }
}
