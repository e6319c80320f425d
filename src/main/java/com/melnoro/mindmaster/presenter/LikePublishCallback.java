/*
 * Reports the outcome of a like request to the presenter's listener through onLikePublish. Each
 * event echoes back workId, type and ope, so the listener can match an answer to the request that
 * caused it. Success needs a 200 reply whose JSON object has status "success". Every other reply
 * reports failure, and a transport error reports failure with the second flag set.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class LikePublishCallback extends NetCallback {

    final PublishPresenterImpl presenter;
    /**
     * workId, type and ope are stored only to be copied into every event this callback sends.
     */
    final int workId;
    final String type;
    final int ope;

    public LikePublishCallback(final PublishPresenterImpl impl, final int workId, final String type, final int ope) {
        super();
        this.presenter = impl;
        this.workId = workId;
        this.type = type;
        this.ope = ope;
    }


    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            final String responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                Object parse = null;
                try {
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                // A swallowed parse error leaves parse null, which fails the instanceof test, so
                // malformed JSON ends as a plain failure.
                if (parse instanceof JSONObject && "success".equals(String.valueOf(((JSONObject)parse).get("status")))) {
                    PublishPresenterImpl.getListener(presenter).onLikePublish(new EDPublishEvent.EDLikePublishEvent(true, false, this.workId, this.type, this.ope));
                    return;
                }
            }
        }
        // Sent for a non-200 reply, or a 200 reply that is empty, unparsable or not "success".
        PublishPresenterImpl.getListener(presenter).onLikePublish(new EDPublishEvent.EDLikePublishEvent(false, false, this.workId, this.type, this.ope));
    }

    @Override
    public void onFailure(final Call call, final IOException ex) {
        // The second flag true marks a call that never got a response; the request values are
        // still echoed.
        PublishPresenterImpl.getListener(presenter).onLikePublish(new EDPublishEvent.EDLikePublishEvent(false, true, this.workId, this.type, this.ope));
    }
}
