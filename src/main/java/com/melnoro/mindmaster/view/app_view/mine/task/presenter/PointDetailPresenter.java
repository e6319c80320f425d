/*
 * Loads a user's point history in pages of count entries, caches each page by its offset, and
 * publishes every page as an AllPointEvent. loadPointDetails first looks in the cache for the page
 * at the current offset. If that page has entries it is posted again with no request; otherwise
 * that offset is requested. A successful response is stored, isEnd is updated, and offset moves
 * forward by count after a full page, so the next call fetches the following page. The fields
 * result, offset and isEnd are read and written under the presenter's monitor because the
 * callbacks run on an IO thread.
 */
package com.melnoro.mindmaster.view.app_view.mine.task.presenter;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.task.PointDetailData;
import com.melnoro.ednet.retrofit.model.task.PointDetailListData;
import com.melnoro.ednet.retrofit.service.task.TaskApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class PointDetailPresenter {

    public SingleLiveData<AllPointEvent> exchangePointEvent = new SingleLiveData<>();
    @NonNull
    protected TaskApiService taskApiService;

    /**
     * This is true once a page came back with fewer than count entries, or with no list at all.
     */
    boolean isEnd;
    /**
     * This is the offset of the next page to load. It only advances after a full page.
     */
    int offset = 0;
    int count = 100;

    // Loaded pages, keyed by their offset
    SparseArray<PointDetailListData> result = new SparseArray<>();

    public PointDetailPresenter() {
        this.taskApiService = ServiceFactory.getService(TaskApiService.class);
    }

    public void loadPointDetails(int uid) {
        if(uid == 0) {
            return;
        }
        final int requestOffset;
        // The lock covers only the cache check and the read of offset, and it is released before
        // the network call.
        synchronized (this) {
            PointDetailListData data = result.get(offset);
            if(data != null && data.list != null && data.list.size() > 0) {
                exchangePointEvent.postValue(new AllPointEvent(true, data));
                return;
            } else {
                // A missing or empty cached page is dropped so it will be fetched again.
                result.remove(offset);
            }
            // The offset is captured so the response is stored under the offset it was requested
            // for, even if offset changes meanwhile.
            requestOffset = offset;
        }
        taskApiService.pointDetailsV2(uid, requestOffset,count)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<PointDetailListData>>() {
                    @Override
                    public void onFail(BaseResponse responseError) {
                        super.onFail(responseError);
                        // A failure posts null data, so observers must check isSuccess or data
                        // before using it.
                        exchangePointEvent.postValue(new AllPointEvent(false, null));
                    }

                    @Override
                    public void onSuccess(BaseResponse<PointDetailListData> result) {
                        PointDetailListData data = result.data;
                        if(data == null) {
                            exchangePointEvent.postValue(new AllPointEvent(false, null));
                            return;
                        }
                        List<PointDetailData> list = data.list;
                        // The callback parameter shadows the field. The page is stored under the
                        // offset that was requested, not the one current when the response arrives.
                        synchronized (PointDetailPresenter.this) {
                            PointDetailPresenter.this.result.put(requestOffset,data);
                            // With count 100, a full page at offset 0 moves offset to 100. If 40
                            // entries then arrive at offset 100, isEnd becomes true and offset
                            // stays at 100, so the next call posts that cached page again.
                            isEnd = list == null || list.size() < count;
                            if(!isEnd) {
                                offset = requestOffset + count;
                            }
                        }
                        // The status text sets the flag, and the page has already been cached
                        // whatever that status is.
                        exchangePointEvent.postValue(new AllPointEvent("success".equals(result.status), data));
                    }
                });
    }

    public static class AllPointEvent {
        boolean isSuccess;
        public PointDetailListData data;

        public AllPointEvent(boolean isSuccess, PointDetailListData data) {
            this.isSuccess = isSuccess;
            this.data = data;
        }
    }
}
