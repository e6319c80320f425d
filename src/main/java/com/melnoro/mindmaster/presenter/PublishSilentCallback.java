/*
 * Reads and parses the reply to a request whose outcome nobody is told about: no listener is
 * called for a success, a failed reply or a transport failure.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PublishSilentCallback extends NetCallback {

    final PublishPresenterImpl presenter;

    public PublishSilentCallback(final PublishPresenterImpl impl) {
        super();
        this.presenter = impl;
    }


    @Override
    public void onResponseBody(final Call call, final Response response, final ResponseBody responseBody) throws IOException {
        // The body is read only for a 200 reply; for any other code the method returns at once.
        if (HttpURLConnection.HTTP_OK == response.code()) {
            final String responseStr = responseBody.string();
            if (!TextUtils.isEmpty(responseStr)) {
                Object parse = null;
                try {
                    // Parse errors are printed and otherwise ignored.
                    parse = JSON.parse(responseStr);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (parse instanceof JSONObject) {
                    "success".equals(String.valueOf(((JSONObject)parse).get("status")));
                }
            }
        }
    }

    /**
     * Transport failures produce no event.
     */
    @Override
    public void onFailure(final Call call, final IOException ex) {
    }
}
