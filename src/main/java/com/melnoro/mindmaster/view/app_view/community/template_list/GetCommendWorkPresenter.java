/*
 * Fetches one page of recommended community works from CommunityApiService and publishes it
 * through commendEvent. Both the request and its callbacks run on the RxJava io scheduler, so
 * results are handed over with postValue rather than set directly. A successful response is
 * converted to EDPublish items, posted, and then passed with the caller's updateWorkEvent to
 * ParseWorkInfo.loadThumbnails, while a failure posts an empty list.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.view.app_view.community.presenter.ParseWorkInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetCommendWorkPresenter {
    /**
     * Gets one value for each completed request, an empty list when the call fails; as LiveData,
     * several posts made before the main thread dispatches collapse into the last one.
     */
    public MutableLiveData<List<EDPublish>> commendEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    /**
     * pageNo and pageSize go to the service unchanged; no paging state is kept here, so the caller
     * decides which page to ask for next.
     */
    public void loadCommendWork(int pageNo, int pageSize, MutableLiveData updateWorkEvent) {
        communityApiService
                .getCommendWork(pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
                    @Override
                    public void onFail(BaseResponse res) {
                        super.onFail(res);
                        commendEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<WorkInfoData>> res) {
                        List<EDPublish> edPublishList = ParseWorkInfo.convertWorkInfoList(res.data);
                        commendEvent.postValue(edPublishList);
                        // Runs only after the list has been posted, so commendEvent receives the
                        // list before any thumbnail loading starts.
                        ParseWorkInfo.loadThumbnails(edPublishList, updateWorkEvent);
                    }
                });
    }
}
