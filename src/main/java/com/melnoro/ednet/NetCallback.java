/*
 * Hands subclasses a non-null OkHttp response body through onResponseBody, then closes that body
 * whether the handler returns or throws. A response with no body is passed to onFailure as an
 * IOException instead.
 */
package com.melnoro.ednet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NetCallback implements Callback {
    @Override

    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                onResponseBody(call, response, responseBody);
            } finally {
                responseBody.close();
            }
        } else {
            onFailure(call, new IOException("response body is null"));
        }
    }

    /**
     * The body is closed as soon as this returns, so it must not be read or kept after that.
     */
    public abstract void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException;
}
