/*
 * Fetches one work by id and posts it, converted by CommunityHelper.workInfoToPublish, to the
 * single-delivery workInfoEvent; a failed request posts nothing.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.UserCommunityApiService;
import com.melnoro.mindmaster.view.app_view.community.CommunityHelper;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 用于获取作品详情
 * */

public class GetWorkInfoPresenter {

    public SingleLiveData<EDPublish> workInfoEvent = new SingleLiveData<>();


    /**
     * Uses UserCommunityApiService, not the CommunityApiService the other presenters use, although
     * the field name matches theirs.
     */
    UserCommunityApiService communityApiService = ServiceFactory.getService(UserCommunityApiService.class);

    /**
     * Both subscribe and observe on an IO thread, which is why the result is delivered with
     * postValue.
     */
    public void loadWorkInfo(int workId) {
        communityApiService.getWorkInfo(workId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<WorkInfoData>>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
            }

            @Override
            public void onSuccess(BaseResponse response) {

                EDPublish publish = CommunityHelper.workInfoToPublish((WorkInfoData) response.data);
                workInfoEvent.postValue(publish);


            }

        });

    }


}
