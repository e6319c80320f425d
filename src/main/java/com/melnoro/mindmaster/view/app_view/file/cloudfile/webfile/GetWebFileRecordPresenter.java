/*
 * Fetches the web file record list and posts it through recordEvent, running the request and its
 * callbacks on IO threads. Observers always receive a non-null list. On success that is the
 * server's items; on failure, or when the response has no record or no file list, it is an empty
 * list.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetWebFileRecordPresenter {

    WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);

    private SingleLiveData<List<WebFileRecord.RecordItem>> recordEvent = new SingleLiveData<>();

    public SingleLiveData<List<WebFileRecord.RecordItem>> getRecordEvent() {
        return recordEvent;
    }


    public void loadRecord() {
        webFileApiService.getRecord().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<WebFileRecord>>() {
                    @Override
                    public void onFail(BaseResponse value) {
                        super.onFail(value);
                        // Because failure posts an empty list, observers cannot tell a failed
                        // request from an empty record list.
                        recordEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse<WebFileRecord> value) {
                        WebFileRecord record = value.data;
                        // For example, a success whose data is null, or whose getFile() returns
                        // null, yields an empty list rather than null.
                        List<WebFileRecord.RecordItem> recordItems = record != null && record.getFile() != null ? record.getFile() : new ArrayList<>();
                        recordEvent.postValue(recordItems);
                    }
                });
    }
}
