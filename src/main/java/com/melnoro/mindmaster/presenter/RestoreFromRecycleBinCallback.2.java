/*
 * Maps the reply to a restore-from-recycle-bin request into an onRestoreFromRecycleBin event. A
 * 200 reply whose JSON status is "success" is success. A non-success status whose msg is exactly
 * "file num is over limit" gets the localized over-count tip. All other replies give the plain
 * failure event, and an IOException sets the second flag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class RestoreFromRecycleBinCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;

    public RestoreFromRecycleBinCallback(CloudPresenterImplV2 p) {
        presenter = p;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read only on 200; other codes go straight to the plain failure event.
        if (200 == response.code()) {
            String bodyStr = body.string();
            if (!TextUtils.isEmpty(bodyStr)) {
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
                        CloudPresenterImplV2.getShowListener(presenter).onRestoreFromRecycleBin(
                                new EPersonal.EDRestoreFromRecycleBinEvent(true, false));
                        return;
                    } else {
                        // A null or empty msg, or any text other than the over-limit one, reaches
                        // the generic failure event with no message.
                        String errorMsg = (String) jsonBody.get("msg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if ("file num is over limit".equals(errorMsg)) {
                                String msg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                                CloudPresenterImplV2.getShowListener(presenter).onRestoreFromRecycleBin(
                                        new EPersonal.EDRestoreFromRecycleBinEvent(false, false, msg));
                                return;
                            }
                        }
                    }
                }
            }
        }
        CloudPresenterImplV2.getShowListener(presenter).onRestoreFromRecycleBin(
                new EPersonal.EDRestoreFromRecycleBinEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CloudPresenterImplV2.getShowListener(presenter).onRestoreFromRecycleBin(
                new EPersonal.EDRestoreFromRecycleBinEvent(false, true));
    }
}
