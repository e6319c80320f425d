/*
 * Turns the HTTP reply of a point exchange into an EDPointExchangeEvent for the listener held by
 * the given PointPresenterImpl. A success status, an error status with its message, any other
 * reply and a network failure each lead to a different event.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDPointEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class PointExchangeCallback extends NetCallback {

    final PointPresenterImpl presenter;

    public PointExchangeCallback(PointPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
        // The body is read once into a string. Parsing starts only for a 200 code with a non-empty
        // body.
        String responseString = body.string();

        if (!TextUtils.isEmpty(responseString) && 200 == response.code()) {
            Object parse = null;
            try {
                // Parse errors are only logged, so parse stays null and control reaches the
                // generic failure at the end.
                parse = JSON.parse(responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (parse instanceof JSONObject) {
                JSONObject dataJSON = (JSONObject) parse;
                // String.valueOf turns a missing status into the text "null", which matches
                // neither branch and so also ends in the generic failure.
                String status = String.valueOf(dataJSON.get("status"));
                if ("success".equals(status)) {
                    presenter.listener.onPointExchange(new EDPointEvent.EDPointExchangeEvent(true, false));
                    return;
                } else if ("error".equals(status)) {
                    // A missing msg is likewise passed on as the text "null".
                    String msg = String.valueOf(dataJSON.get("msg"));
                    presenter.listener.onPointExchange(new EDPointEvent.EDPointExchangeEvent(false, false, msg));
                    return;
                }
            }
        }

        presenter.listener.onPointExchange(new EDPointEvent.EDPointExchangeEvent(false, false));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only this transport-failure path sets the second flag to true.
        presenter.listener.onPointExchange(new EDPointEvent.EDPointExchangeEvent(false, true));
    }
}
