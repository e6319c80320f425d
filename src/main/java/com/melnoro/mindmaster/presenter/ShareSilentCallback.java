/*
 * Callback that, on HTTP 200 with a non-empty body, parses the body as a JSON object and discards
 * the result. It reports nothing to the presenter or listener, and network failures are ignored.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ShareSilentCallback extends NetCallback {
    final SharePresenterImpl presenter;

    public ShareSilentCallback(SharePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        String json = HttpURLConnection.HTTP_OK == response.code() ? responseBody.string() : null;
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A parse error here is not caught in this method.
        JSON.parseObject(json);
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
