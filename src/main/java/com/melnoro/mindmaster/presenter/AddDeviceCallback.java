/*
 * Turns the reply to an add-device request into an AddDeviceEvent for the listener held by the
 * given DevicePresenterImpl.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDevice;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

class AddDeviceCallback extends NetCallback {

    final DevicePresenterImpl presenter;

    public AddDeviceCallback(DevicePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponseBody(okhttp3.Call call, Response response, ResponseBody responseBody) throws IOException {
        String res = responseBody.string();
        // Only emptiness is checked: the body is not parsed and the status code is not tested, but
        // the code is passed along in the success event.
        if (!res.isEmpty()) {
            presenter.listener.addDevice(new EDevice.AddDeviceEvent(true, false, response.code()));
        } else {
            presenter.listener.addDevice(new EDevice.AddDeviceEvent(false, false));
        }
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // A transport failure sets the second flag, unlike the empty-body case.
        presenter.listener.addDevice(new EDevice.AddDeviceEvent(false, true));
    }

}
