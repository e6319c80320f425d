/*
 * Logs the status code and message of a reply, or the exception of a failed request, under the
 * presenter's tag. It sends no event to the listener and never reads the body.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.ednet.NetCallback;
import com.melnoro.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ResponseLogCallback extends NetCallback {
    final CloudPresenterImplV2 presenter;

    public ResponseLogCallback(CloudPresenterImplV2 p) {
        this.presenter = p;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) {
        int code = response.code();
        String message = response.message();
        LogUtils.logDebug(CloudPresenterImplV2.getTag(presenter), "onResponse code = " + code + " message = " + message);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.logDebug(CloudPresenterImplV2.getTag(presenter), "onFailure = " + e.toString());
    }
}
