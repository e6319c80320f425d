/*
 * Fetches one folder's listing from the web file service and hands it to observers as a single
 * list. loadWebFileList runs the request and its callbacks on IO threads. It flags every entry
 * from the response's file list as a file, joins folders and files into one list, sorts it, and
 * posts it through webFileEvent. A failed request posts an empty list instead, so observers get an
 * answer either way.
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

public class GetWebFilePresenter {

    WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);

    private SingleLiveData<List<WebFileData>> webFileEvent = new SingleLiveData<>();

    public SingleLiveData<List<WebFileData>> getWebFileEvent() {
        return webFileEvent;
    }


    public void loadWebFileList(int id) {
        // Callbacks run on an IO thread, not the main thread, so results go out through postValue.
        webFileApiService.getWebFileList(id).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<WebFileListData>>() {

                    @Override
                    public void onFail(BaseResponse value) {
                        super.onFail(value);
                        webFileEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse<WebFileListData> value) {
                        WebFileListData data = value.data;
                        List<WebFileData> file = data.file;
                        if (file != null) {
                            for (WebFileData webFileData : file) {
                                // Only entries from the file list are flagged here; folder entries
                                // are left untouched, and this flag is what tells the two apart
                                // once they are merged.
                                webFileData.setFile(true);
                            }
                        }
                        // folders first, then files
                        List<WebFileData> webFiles = new ArrayList<>();
                        webFiles.addAll(data.folder);
                        if (file != null) {
                            webFiles.addAll(file);
                        }

                        // sortFiles receives the folders followed by the files; the final order is
                        // whatever sortFiles produces.
                        WebFileHelper.sortFiles(webFiles);
                        webFileEvent.postValue(webFiles);
                    }
                });
    }


}
