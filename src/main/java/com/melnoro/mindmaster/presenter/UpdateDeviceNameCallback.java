/*
 * Turns the reply to a rename-device request into an UpdateDeviceNameEvent for the listener of the
 * given DevicePresenterImpl. Success needs a non-empty body, HTTP 200, a JSON object and a status
 * of success; only the status is read, not any data. Any other reply sends a failure event with
 * the second flag clear, and a transport failure sets it.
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

class UpdateDeviceNameCallback extends NetCallback {

    final DevicePresenterImpl presenter;

    public UpdateDeviceNameCallback(DevicePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(okhttp3.Call call, Response response, ResponseBody responseBody) throws IOException {
        String res = responseBody.string();
        if (! TextUtils.isEmpty(res) && HttpURLConnection.HTTP_OK == response.code()) {
            Object object = null;
            try {
                // A parse error is only logged; object stays null and the instanceof test routes
                // to the failure event.
                object = JSON.parse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                Object status = jsonObject.get("status");
                String statusTarget = String.valueOf(status);
                if ("success".equals(statusTarget)) {
                    presenter.listener.updateDeviceName(new EDevice.UpdateDeviceNameEvent(true, false));
                    return;
                }
            }
        }
        presenter.listener.updateDeviceName(new EDevice.UpdateDeviceNameEvent(false, false));
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        presenter.listener.updateDeviceName(new EDevice.UpdateDeviceNameEvent(false, true));
    }

}
