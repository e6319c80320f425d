/*
 * Handles the reply that grants permission to upload a shared file and turns it into an
 * onUploadShareFile event. A 200 reply whose JSON status is "success" yields the sign, exp and
 * access_id values from its data object. These go out with the local filePath and the cloud path
 * given at construction. Every other reply sends a failure event with null paths, since msg is not
 * read, and an IOException sets the second flag.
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

class UploadShareFileCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;
    final String cloud;
    final String filePath;

    public UploadShareFileCallback(CloudPresenterImplV2 p, String local, String cloud) {
        this.presenter = p;
        this.filePath = local;
        this.cloud = cloud;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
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
                    JSONObject resultJson = (JSONObject) parse;
                    String status = String.valueOf(resultJson.get("status"));
                    if ("success".equals(status)) {
                        JSONObject jsonData = resultJson.getJSONObject("data");
                        String uploadSignature = jsonData.getString("sign");
                        String accessKey = jsonData.getString("access_id");
                        int expireTime = jsonData.getInteger("exp");
                        CloudPresenterImplV2.getShowListener(presenter).onUploadShareFile(
                                new EPersonal.EDUploadShareFileEvent(true, false, uploadSignature, expireTime, filePath, cloud, accessKey));
                        return;
                    }
                }
            }
        }
        // Covers non-200 codes, empty or unparsable bodies and any non-success status; the access
        // key is an empty string rather than null.
        CloudPresenterImplV2.getShowListener(presenter).onUploadShareFile(new EPersonal.EDUploadShareFileEvent(false, false, null, 0, null, null, ""));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CloudPresenterImplV2.getShowListener(presenter).onUploadShareFile(new EPersonal.EDUploadShareFileEvent(false, true, null, 0, null, null, ""));
    }
}
