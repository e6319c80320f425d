/*
 * Loads one page of works for a focus view from the community service and posts the mapped list on
 * focusWorksEvent. It then hands the same list, together with the caller's updateWorkEvent, to
 * ParseWorkInfo.loadThumbnails.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetFocusWorkPresenter {

    CommunityApiService communityApiService;
    public MutableLiveData<List<EDPublish>> focusWorksEvent = new MutableLiveData<>();
    public GetFocusWorkPresenter(){
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    /**
     * All query arguments are passed to the service unchanged, and userId and user_id go in as
     * separate parameters.
     */
    public void loadFocusWorks(int userId, int type, int offset, String orderKey, String user_id, int count, MutableLiveData updateWorkEvent){
        communityApiService.getFocusWorks(userId, type, offset, orderKey, user_id, count)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>(){
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // A failure still posts a value, an empty list, so observers receive a
                        // result rather than nothing.
                        focusWorksEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<WorkInfoData>> data) {

                        List<EDPublish> publishList = ParseWorkInfo.convertWorkInfoList(data.data);
                        focusWorksEvent.postValue(publishList);

                        // Runs after the list is posted, so observers get the works first.
                        // updateWorkEvent is passed on as received.
                        ParseWorkInfo.loadThumbnails(publishList, updateWorkEvent);

                    }
                });
    }


}
