package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SearchFilePresenter {

    WebFileApiService webFileApiService;

    private MutableLiveData<SearchFileEvent> searchFileEvent = new MutableLiveData<>();

    public MutableLiveData<SearchFileEvent> getSearchFileEvent() {
        return searchFileEvent;
    }

    public SearchFilePresenter() {
        webFileApiService = ServiceFactory.getService(WebFileApiService.class);
    }

    // the newest request of each search type: an answer to an older one (a search the person has
    // since replaced) is dropped, whichever order the answers come in
    private final java.util.Map<Integer, Integer> newestRequest = new java.util.HashMap<>();
    private int requests;

    public void globalSearch(int fileScope, int searchMode, String searchKeyword, int searchType, int curPageIndex, int pageNum) {
        int request = ++requests;
        newestRequest.put(searchType, request);
        // The request runs on an io thread; each answer is set on the main thread in its own turn, as
        // both result pages search at once on this one live data and a posted value replaces one not
        // yet delivered. The "mobile" argument is fixed for every call.
        webFileApiService.globalSearchFile(fileScope, searchMode, searchKeyword, searchType, curPageIndex, pageNum, "mobile")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseDefaultObserver<BaseResponse<SearchGlobalData>>() {
                    @Override
                    public void onFail(BaseResponse<SearchGlobalData> response) {
                        super.onFail(response);
                        if (newestRequest.get(searchType) != request) {
                            return;
                        }
                        // A failed search sets null data but echoes searchType and curPageIndex,
                        // so observers can tell which request and page it answers.
                        searchFileEvent.setValue(new SearchFileEvent(false, response.getMsg(), null, searchType, curPageIndex));
                    }

                    @Override
                    public void onSuccess(BaseResponse<SearchGlobalData> response) {
                        if (newestRequest.get(searchType) != request) {
                            return;
                        }
                        // The response's own isSuccess flag is passed through, so observers still
                        // need to check it.
                        searchFileEvent.setValue(new SearchFileEvent(response.isSuccess(),
                                response.getMsg(), response.getData(), searchType, curPageIndex));
                    }
                });
    }

    /**
     * A non-static inner class, so each event keeps a reference to its presenter.
     */
    public class SearchFileEvent extends PresenterBaseEvent {
        SearchGlobalData searchGlobalData;
        int searchType, page;

        public SearchFileEvent(boolean success, String message, SearchGlobalData data, int searchType, int page) {
            super(success, message);
            searchGlobalData = data;
            this.searchType = searchType;
            this.page = page;
        }

        public int getPage() {
            return page;
        }

        public SearchGlobalData getSearchGlobalData() {
            return searchGlobalData;
        }

        public int getSearchType() {
            return searchType;
        }
    }

}
