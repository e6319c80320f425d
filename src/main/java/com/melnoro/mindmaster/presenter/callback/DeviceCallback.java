/*
 * Forwards each device callback of DeviceListener (renaming, listing, adding and deleting devices,
 * and fetching a product URL) into its own SingleLiveData holder, passing the EDevice event
 * unchanged to postValue. Only the product-URL holder has a public getter; the other holders are
 * read through their protected fields.
 */
package com.melnoro.mindmaster.presenter.callback;

import com.melnoro.edbean.event.EDevice;
import com.melnoro.mindmaster.presenter.DeviceListener;
import com.example.livedata_bus.OriginLiveData;
import com.example.livedata_bus.SingleLiveData;

public class DeviceCallback implements DeviceListener {

    protected final SingleLiveData<EDevice.UpdateDeviceNameEvent> _updateDeviceNameEvent = new SingleLiveData<>();

    @Override
    public void updateDeviceName(EDevice.UpdateDeviceNameEvent event) {
        _updateDeviceNameEvent.postValue(event);
    }

    protected final SingleLiveData<EDevice.ProductUrlEvent> _productUrlEvent = new SingleLiveData<>();

    @Override
    public void productUrl(EDevice.ProductUrlEvent event) {
        _productUrlEvent.postValue(event);
    }

    /**
     * Returns the holder that productUrl posts to, typed as OriginLiveData.
     */
    public OriginLiveData<EDevice.ProductUrlEvent> getProductUrlEvent() {
        return _productUrlEvent;
    }

    protected final SingleLiveData<EDevice.ObtainDeviceEvent> _obtainDeviceEvent = new SingleLiveData<>();

    @Override
    public void obtainDevice(EDevice.ObtainDeviceEvent event) {
        _obtainDeviceEvent.postValue(event);
    }

    /**
     * Deleting and adding a device use separate holders, so an observer waiting for an add result
     * is not triggered by a delete.
     */
    protected final SingleLiveData<EDevice.DeleteDeviceEvent> _deleteDeviceEvent = new SingleLiveData<>();

    @Override
    public void deleteDevice(EDevice.DeleteDeviceEvent event) {
        _deleteDeviceEvent.postValue(event);
    }

    protected final SingleLiveData<EDevice.AddDeviceEvent> _addDeviceEvent = new SingleLiveData<>();

    @Override
    public void addDevice(EDevice.AddDeviceEvent event) {
        _addDeviceEvent.postValue(event);
    }
}
