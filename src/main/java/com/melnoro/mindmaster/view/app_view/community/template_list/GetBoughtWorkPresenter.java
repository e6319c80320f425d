/*
 * Loads one page of the works a user has bought, converts them to EDPublish items and posts them
 * to boughtWorkEvent. The response message is posted to boughtCount. The callbacks run on the io
 * scheduler, so both values are delivered with postValue. Thumbnails are then loaded through
 * ParseWorkInfo with the caller's updatePublish.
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

public class GetBoughtWorkPresenter {
    public MutableLiveData<List<EDPublish>> boughtWorkEvent = new MutableLiveData<>();
    /**
     * Filled from the response message on success and never posted on failure.
     */
    public MutableLiveData<String> boughtCount = new MutableLiveData<>();
    CommunityApiService communityApiService;

    public GetBoughtWorkPresenter() {
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    public void queryBought(int userId, int currentPage, int pageSize, MutableLiveData updatePublish) {
        communityApiService.queryBought(userId, currentPage, pageSize)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // A failure posts an empty list and leaves boughtCount unchanged.
                        boughtWorkEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        List<EDPublish> dataList = ParseWorkInfo.convertWorkInfoList((List<WorkInfoData>) data.data);
                        boughtWorkEvent.postValue(dataList);
                        // The count is taken from the message text exactly as the response gives
                        // it.
                        boughtCount.postValue(data.getMsg());
                        // Started after both posts, so the page and the count are published before
                        // thumbnail loading begins.
                        ParseWorkInfo.loadThumbnails(dataList, updatePublish);
                    }
                });
    }
}
