/*
 * Turns the reply to a copy request into an onCopyFile event on the presenter's listener, and logs
 * the from and to pair through FileLogUtil with the outcome. A 200 reply is checked for a
 * "success" status or one of two known error messages. A 403 reply is checked for a "space" key.
 * Every other case ends in the plain failure event at the end.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EPersonal;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.FileLogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class CopyFileCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;
    final String from;
    final String to;

    public CopyFileCallback(CloudPresenterImplV2 p, String f, String t) {
        this.presenter = p;
        this.from = f;
        this.to = t;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read before the code is checked, so an empty body gives the plain failure
        // event even on a 200 or 403 reply.
        String result = body.string();
        if (!TextUtils.isEmpty(result)) {
            if (200 == response.code()) {
                // 解析返回数据
                Object parse = null;
                try {
                    parse = JSON.parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    JSONObject resultJson = (JSONObject) parse;
                    // A missing status becomes the text "null" and matches neither branch.
                    String status = String.valueOf(resultJson.get("status"));
                    if ("success".equals(status)) {
                        CloudPresenterImplV2.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(true, false));
                        FileLogUtil.logFileOperation(from, to, false, true);
                        return;
                    } else if ("error".equals(status)) {
                        // Only these two exact msg texts get a localized message; any other error
                        // text, or a null msg, drops to the generic failure below.
                        String msg = resultJson.getString("msg");
                        // 容量不足
                        if ("storage space is not enought".equals(msg)) {
                            // This message comes from the Application's getString, while the
                            // over-limit case below uses AppConfig.getLocalizedString.
                            String message = AppConfig.getApplication().getString(R.string.tip_sync_upload_fail);
                            CloudPresenterImplV2.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false, message));
                            FileLogUtil.logFileOperation(from, to, false, false);
                            return;
                        } else if ("file num is over limit".equals(msg)) {
                            String message = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                            CloudPresenterImplV2.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false, message));
                            FileLogUtil.logFileOperation(from, to, false, false);
                            return;
                        }
                    }
                }
            } else if (403 == response.code()) {
                // 解析返回数据
                Object parse = null;
                try {
                    parse = JSON.parse(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    // A 403 body counts as a storage limit only when it is a JSON object
                    // containing a "space" key; the key's value is not read.
                    if (((JSONObject) parse).containsKey("space")) {
                        String message = AppConfig.getApplication().getString(R.string.tip_sync_upload_fail);
                        CloudPresenterImplV2.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false, message));
                        FileLogUtil.logFileOperation(from, to, false, false);
                        return;
                    }
                }
            }
        }
        // The third argument false in logFileOperation marks a copy; the move paths in
        // CloudPresenterImplV2 pass true.
        CloudPresenterImplV2.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, false));
        FileLogUtil.logFileOperation(from, to, false, false);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // An IOException sets the second flag, separating a network failure from a rejected copy.
        CloudPresenterImplV2.getShowListener(presenter).onCopyFile(new EPersonal.EDCopyFileEvent(false, true));
        FileLogUtil.logFileOperation(from, to, false, false);
    }
}
