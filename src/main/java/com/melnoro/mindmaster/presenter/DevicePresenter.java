/*
 * Device presenter contract; only fetching product URLs is exposed here.
 */
package com.melnoro.mindmaster.presenter;

public interface DevicePresenter {

    void fetchProductUrls();

}
