/*
 * Handles the reply that grants permission to upload a file and passes it on as an onUploadFile
 * event. On success, the sign, access_id and exp fields of the data object go into the event along
 * with the local and cloud paths. A 200 rejection with the over-limit msg and a 403 reply with a
 * "space" key each carry a localized message and the paths. Every other case sends a failure with
 * null paths.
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

class UploadFileCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;
    final String localPath;
    final String cloudPath;

    public UploadFileCallback(CloudPresenterImplV2 p, String lp, String cp) {
        presenter = p;
        localPath = lp;
        cloudPath = cp;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read before the code check, so an empty body gives the generic failure even
        // on a 200 or 403 reply.
        String bodyStr = body.string();
        if (!TextUtils.isEmpty(bodyStr)) {
            if (200 == response.code()) {
                // 解析返回数据
                Object parse = null;
                try {
                    parse = JSON.parse(bodyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    JSONObject resultJson = (JSONObject) parse;
                    String status = String.valueOf(resultJson.get("status"));
                    if ("success".equals(status)) {
                        // data must be an object holding sign, access_id and exp; exp is read as
                        // an Integer and unboxed into an int for the event.
                        JSONObject jsonData = resultJson.getJSONObject("data");
                        String uploadSignature = jsonData.getString("sign");
                        String accessKey = jsonData.getString("access_id");
                        int expireTime = jsonData.getInteger("exp");
                        CloudPresenterImplV2.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(
                                true, false, uploadSignature, accessKey, expireTime, localPath, cloudPath));
                        return;
                    } else {
                        String errorMsg = (String) resultJson.get("msg");
                        if (!TextUtils.isEmpty(errorMsg)) {
                            if ("file num is over limit".equals(errorMsg)) {
                                String msg = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                                CloudPresenterImplV2.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(
                                        false, false, null, "", 0, localPath, cloudPath, msg));
                                return;
                            }
                        }
                    }
                }
            } else if (403 == response.code()) {
                // 解析返回数据
                Object parse = null;
                try {
                    parse = JSON.parse(bodyStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    // A 403 counts as a storage limit only when the body is a JSON object
                    // containing a "space" key; its value is not read.
                    if (((JSONObject) parse).containsKey("space")) {
                        String msg = AppConfig.getLocalizedString(R.string.tip_sync_upload_fail);
                        CloudPresenterImplV2.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(
                                false, false, null, "", 0, localPath, cloudPath, msg));
                        return;
                    }
                }
            }
        }
        // Unlike the known-error events above, this one sends null local and cloud paths and no
        // message.
        CloudPresenterImplV2.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(
                false, false, null, "", 0, null, null));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The second flag true marks an IOException; the paths are null here as well.
        CloudPresenterImplV2.getShowListener(presenter).onUploadFile(new EPersonal.EDUploadFileEvent(
                false, true, null, "", 0, null, null));
    }
}
