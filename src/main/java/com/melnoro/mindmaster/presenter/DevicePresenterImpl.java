/*
 * Holds the device request object and the DeviceListener that the device callbacks in this package
 * report to through presenter.listener. fetchProductUrls asks the server for product URLs, stores
 * the three it receives in shared preferences and then tells the listener. Only the full success
 * path calls the listener; a bad reply or a transport failure returns without any event.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDevice;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.request.NetRequestDevice;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DevicePresenterImpl implements DevicePresenter {

    NetRequestDevice request;
    /**
     * Package-private so the device callbacks in this package can call it directly.
     */
    DeviceListener listener;

    public DevicePresenterImpl(DeviceListener listener) {
        request = new NetRequestDevice();
        this.listener = listener;
    }

    @Override
    public void fetchProductUrls() {
        request.fetchDeviceInfo(new NetCallback() {

            @Override
            public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException {
                String res = responseBody.string();
                // Each check below must pass in turn; failing any of them falls out of the method
                // with no listener call.
                if (! TextUtils.isEmpty(res) && HttpURLConnection.HTTP_OK == response.code()) {
                    Object object = null;
                    try {
                        object = JSON.parse(res);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        Object status = jsonObject.get("status");
                        String statusTarget = String.valueOf(status);
                        if ("success".equals(statusTarget)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data != null) {
                                String url_master_pc = data.getString("master_pc");
                                String url_master_online = data.getString("master_online");
                                String url_max = data.getString("max");
                                // Stored before the event is sent, so a listener reading the
                                // preferences in productUrl already sees the new values.
                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "url_master_pc", url_master_pc);
                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "url_master_online", url_master_online);
                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "url_max", url_max);
                                listener.productUrl(new EDevice.ProductUrlEvent(true, false));
                                return;
                            }
                        }
                    }
                }
            }

            // Empty, so a transport failure sends no event.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
