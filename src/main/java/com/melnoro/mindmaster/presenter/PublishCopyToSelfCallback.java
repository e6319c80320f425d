/*
 * Handles the reply to copying a published work into the user's own storage and reports it through
 * onCopyToSelf. A 200 reply with status "success" and a "data" object yields the copied object's
 * path, lastModified, eTag and size. Two known refusals yield a localized tip instead: a "file num
 * is over limit" message on a 200 reply, and a 403 whose JSON has a "space" key. Anything else
 * reports a plain failure with no tip, and a transport error sets the second flag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PublishCopyToSelfCallback extends NetCallback {

    final PublishPresenterImpl presenter;

    public PublishCopyToSelfCallback(final PublishPresenterImpl impl) {
        super();
        this.presenter = impl;
    }


    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        // The body is read before the status is checked because the 403 branch needs it too; an
        // OkHttp body can be consumed only once, so both branches share this string.
        final String responseStr = responseBody.string();
        if (!TextUtils.isEmpty(responseStr)) {
            if (HttpURLConnection.HTTP_OK == response.code()) {
                Object parse = null;
                try {
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    final JSONObject jsonObject = (JSONObject)parse;
                    if ("success".equals(String.valueOf(jsonObject.get("status")))) {
                        final JSONObject json = jsonObject.getJSONObject("data");
                        if (json != null) {
                            final String objectPath = json.getString("object");
                            final String lastModified = json.getString("lastModified");
                            final String eTag = json.getString("eTag");
                            // size stays 0 unless String.valueOf of the value passes
                            // StringUtils.isInteger. A "size" of 2048, for example, is parsed to
                            // 2048L through Long.parseLong.
                            long size = 0L;
                            if (StringUtils.isInteger(String.valueOf(json.get("size")))) {
                                size = Long.parseLong(String.valueOf(json.get("size")));
                            }
                            PublishPresenterImpl.getListener(presenter).onCopyToSelf(new EDPublishEvent.EDCopyToSelfEvent(true, false, objectPath, lastModified, eTag, size));
                            return;
                        }
                    }
                    else {
                        // The cast expects msg to be a string or absent. Only the exact text "file
                        // num is over limit" maps to a tip; any other message falls through to the
                        // plain failure.
                        final String msg = (String)jsonObject.get("msg");
                        if (!TextUtils.isEmpty(msg) && "file num is over limit".equals(msg)) {
                            final String tip = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
                            PublishPresenterImpl.getListener(presenter).onCopyToSelf(new EDPublishEvent.EDCopyToSelfEvent(false, false, null, tip));
                            return;
                        }
                    }
                }
            }
            else if (HttpURLConnection.HTTP_FORBIDDEN == response.code()) {
                Object parse = null;
                try {
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Only a 403 whose JSON object has a "space" key gets the upload-failure tip; any
                // other 403 body reports a plain failure.
                if (parse instanceof JSONObject && ((JSONObject)parse).containsKey("space")) {
                    final String tip = AppConfig.getApplication().getString(R.string.tip_sync_upload_fail);
                    PublishPresenterImpl.getListener(presenter).onCopyToSelf(new EDPublishEvent.EDCopyToSelfEvent(false, false, null, tip));
                    return;
                }
            }
        }
        // Also reached when status is "success" but "data" is missing.
        PublishPresenterImpl.getListener(presenter).onCopyToSelf(new EDPublishEvent.EDCopyToSelfEvent(false, false, null, null));
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        PublishPresenterImpl.getListener(presenter).onCopyToSelf(new EDPublishEvent.EDCopyToSelfEvent(false, true, null, null));
    }
}
