/*
 * Starts a clear-recycle-bin request and exposes its outcome as a one-shot Boolean event. The
 * constructor gets the API service from ServiceFactory and creates the event. clearRecycleBin
 * subscribes on the io scheduler with a ClearRecycleBinCallback bound to this presenter, which
 * posts the result through the static getter.
 */
package com.melnoro.mindmaster.view.app_view.file.recycle_bin;

import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.service.recyclerbin.ClearRecycleBinApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ClearRecycleBinPresenter {
    public ClearRecycleBinApiService clearRecycleBinApiService;
    private SingleLiveData<Boolean> clearRecycleBinEvent;

    public ClearRecycleBinPresenter() {
        clearRecycleBinApiService = ServiceFactory.getService(ClearRecycleBinApiService.class);
        clearRecycleBinEvent = new SingleLiveData<>();
    }

    /** Empties the user's recycle bin of its cnt items on the server; the outcome goes to the event. */
    public void clearRecycleBin(int userId, int cnt) {
        // A new callback is made for each call, and each one posts its own result to the same
        // shared event.
        clearRecycleBinApiService.clearRecycleBin(userId, cnt).subscribeOn(Schedulers.io()).subscribe(new ClearRecycleBinCallback(this));
    }

    /**
     * Static accessor that lets the callback reach the private event field.
     */
    public static SingleLiveData<Boolean> getClearRecycleBinEvent(ClearRecycleBinPresenter presenter) {
        return presenter.clearRecycleBinEvent;
    }

}
