/*
 * Searches web files by name on the server and publishes the matches as one sorted list through
 * searchWebFileEvent. The request runs and is observed on the io scheduler. A failed request
 * publishes an empty list, so observers get a value whether the search succeeds or fails.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.WebFileData;
import com.melnoro.ednet.retrofit.model.webfile.WebFileListData;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchWebFilePresenter {

    WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);


    /**
     * Single-event live data that carries each search result to whoever observes it through the
     * getter.
     */
    private SingleLiveData<List<WebFileData>> searchWebFileEvent =  new SingleLiveData<>();

    public SingleLiveData<List<WebFileData>> getSearchWebFileEvent() {
        return searchWebFileEvent;
    }

    public void searchWebFile(String name) {
        webFileApiService.searchFile(name).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<WebFileListData>>() {
            @Override
            public void onSuccess(BaseResponse<WebFileListData> data) {
                List<WebFileData> sortList = new ArrayList<>();
                WebFileListData webFileListData = data.data;
                if (null != webFileListData.file) {
                    // Only entries from the file array are flagged as files; folder entries are
                    // added without any flag change.
                    for (WebFileData file : webFileListData.file) {
                        file.setFile(true);
                    }
                    sortList.addAll(webFileListData.file);
                }
                if (null != webFileListData.folder) {
                    sortList.addAll(webFileListData.folder);
                }
                // Files and folders are merged first, so the sort sets the final order and not the
                // server's order.
                WebFileHelper.sortFiles(sortList);
                // postValue is used because this callback runs on an io thread, not the main
                // thread.
                searchWebFileEvent.postValue(sortList);
            }

            @Override
            public void onFail(BaseResponse<WebFileListData> data) {
                super.onFail(data);
                List<WebFileData> sortList = new ArrayList<>();
                // An empty list is posted so the observer can show an empty result instead of
                // waiting.
                searchWebFileEvent.postValue(sortList);
            }
        });
    }
}
