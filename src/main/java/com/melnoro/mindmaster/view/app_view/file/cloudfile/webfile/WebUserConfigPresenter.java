/*
 * Holds a web file API service obtained from ServiceFactory when the presenter is created, a
 * config key string, and a SingleLiveData that publishes configuration strings to observers.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.example.livedata_bus.SingleLiveData;

public class WebUserConfigPresenter {
    private String WEB_USER_CONFIG_KEY = "web_user_config_key";
    private WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);
    public SingleLiveData<String> configEvent = new SingleLiveData<>();

    public WebUserConfigPresenter() {
    }
}
