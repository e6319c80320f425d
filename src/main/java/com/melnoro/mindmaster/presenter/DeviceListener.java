/*
 * Receives the outcome of each device request, one method per request kind, each taking the
 * matching EDevice event sent by the device callbacks.
 */
package com.melnoro.mindmaster.presenter;

import com.melnoro.edbean.event.EDevice;
import com.example.annotation.NetListener;

@NetListener
public interface DeviceListener {

    void obtainDevice(EDevice.ObtainDeviceEvent event);
    void addDevice(EDevice.AddDeviceEvent event);
    void deleteDevice(EDevice.DeleteDeviceEvent event);
    void updateDeviceName(EDevice.UpdateDeviceNameEvent event);
    void productUrl(EDevice.ProductUrlEvent event);

}
