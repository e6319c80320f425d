/*
 * Parses the device list reply into DeviceInfo objects and reports them to the listener of the
 * given DevicePresenterImpl. A reply counts only with a non-empty body, HTTP 200, a JSON object,
 * status success and a data array. Anything else sends a failure event with a null list, and a
 * transport failure does the same with the second flag set.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.DeviceInfo;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Response;
import okhttp3.ResponseBody;

class ObtainDeviceCallback extends NetCallback {

    final DevicePresenterImpl presenter;

    public ObtainDeviceCallback(DevicePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(okhttp3.Call call, Response response, ResponseBody responseBody) throws IOException {
        String res = responseBody.string();
        if (! TextUtils.isEmpty(res) && HttpURLConnection.HTTP_OK == response.code()) {
            Object object = null;
            try {
                // A parse error is only logged; the null result fails the instanceof test and ends
                // in the failure event.
                object = JSON.parse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                Object status = jsonObject.get("status");
                String statusTarget = String.valueOf(status);
                if ("success".equals(statusTarget)) {
                    JSONArray array = jsonObject.getJSONArray("data");
                    // Unlike the banner reply, a missing data array is a failure here, not an
                    // empty success.
                    if (array != null) {
                        SparseArray<DeviceInfo> deviceInfos = new SparseArray<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject targetJson = array.getJSONObject(i);
                            if (targetJson != null) {
                                DeviceInfo info = new DeviceInfo();
                                info.setDeviceId(targetJson.getString("device_id"));
                                info.setDeviceName(targetJson.getString("device_name"));
                                info.setDeviceType(targetJson.getString("device_type"));
                                info.setPlatform(targetJson.getString("platform"));
                                // Keys are the positions in the JSON array, not device ids, and
                                // null elements are skipped, so [a, null, b] gives keys 0 and 2;
                                // append suits this because the keys only grow.
                                deviceInfos.append(i, info);
                            }
                        }
                        // An empty data array still succeeds, with an empty SparseArray.
                        presenter.listener.obtainDevice(new EDevice.ObtainDeviceEvent(true, false, deviceInfos));
                        return;
                    }
                }
            }
        }
        presenter.listener.obtainDevice(new EDevice.ObtainDeviceEvent(false, false, null));
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        presenter.listener.obtainDevice(new EDevice.ObtainDeviceEvent(false, true, null));
    }
}
