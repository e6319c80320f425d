package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.recyclerbin.ClearRecycleBinApiService;
import com.example.livedata_bus.SingleLiveData;

public class ClearRecycleBinPresenter {
    public ClearRecycleBinApiService clearRecycleBinApiService;
    private SingleLiveData<Boolean> clearRecycleBinEvent;

    public ClearRecycleBinPresenter() {
        // The service is looked up once here, and every clear request made through this presenter
        // uses it.
        clearRecycleBinApiService = (ClearRecycleBinApiService) ServiceFactory.getService(ClearRecycleBinApiService.class);
        clearRecycleBinEvent = new SingleLiveData<>();
    }

    /**
     * Static accessor so the result observer can post to the private event.
     */
    public static SingleLiveData<Boolean> getClearRecycleBinEvent(ClearRecycleBinPresenter presenter) {
        return presenter.clearRecycleBinEvent;
    }

}
