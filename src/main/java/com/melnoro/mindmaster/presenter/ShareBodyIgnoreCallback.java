/*
 * Callback that, on an HTTP 200 response, reads the whole body and discards the text. Any other
 * status and any network failure do nothing. The presenter's listener is never called, so the
 * caller gets no result from this callback.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ShareBodyIgnoreCallback extends NetCallback {
    final SharePresenterImpl presenter;

    public ShareBodyIgnoreCallback(SharePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
        // the body is read but its content is not used
        if (HttpURLConnection.HTTP_OK == response.code()) {
            TextUtils.isEmpty(responseBody.string());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }
}
