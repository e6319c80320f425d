/*
 * Turns the reply to a delete-device request into a DeleteDeviceEvent for the listener of the
 * given DevicePresenterImpl. Success needs a non-empty body, HTTP 200, a JSON object and a status
 * of success. Any other reply sends a failure event with the second flag clear, and a transport
 * failure sends one with it set.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;
import okhttp3.ResponseBody;

class DeleteDeviceCallback extends NetCallback {

    final DevicePresenterImpl presenter;

    public DeleteDeviceCallback(DevicePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(okhttp3.Call call, Response response, ResponseBody responseBody) throws IOException {
        String res = responseBody.string();
        if (! TextUtils.isEmpty(res) && HttpURLConnection.HTTP_OK == response.code()) {
            Object object = null;
            try {
                // A parse error is only logged; the null result fails the instanceof test and
                // leads to the failure event.
                object = JSON.parse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                Object status = jsonObject.get("status");
                String statusTarget = String.valueOf(status);
                if ("success".equals(statusTarget)) {
                    // No data is read from the reply; the status alone decides the outcome.
                    presenter.listener.deleteDevice(new EDevice.DeleteDeviceEvent(true, false));
                    return;
                }
            }
        }
        presenter.listener.deleteDevice(new EDevice.DeleteDeviceEvent(false, false));
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        presenter.listener.deleteDevice(new EDevice.DeleteDeviceEvent(false, true));
    }

}
