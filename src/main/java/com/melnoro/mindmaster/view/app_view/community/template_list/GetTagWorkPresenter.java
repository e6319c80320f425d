/*
 * Loads one page of community works filtered by tag, search text, language, file type and an
 * index, passing every argument unchanged to CommunityApiService.getTagWork. The call and its
 * callbacks run on the io scheduler, so results are delivered with postValue. A successful
 * response is converted to EDPublish items, posted to tagWorkEvent and then passed to
 * ParseWorkInfo.loadThumbnails with the caller's updateWorkEvent, while a failure posts an empty
 * list.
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

public class GetTagWorkPresenter {
    /**
     * Gets one list per completed request; no paging state is kept, so the caller tracks pageNo
     * itself.
     */
    public MutableLiveData<List<EDPublish>> tagWorkEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    /**
     * Arguments are forwarded in this exact order, so reordering parameters here must match the
     * service signature.
     */
    public void loadTagWork(int pageNo, int pageSize, String tag, String seacchWorld, String Language,int fileType,int index,
            MutableLiveData updateWorkEvent) {
        communityApiService
                .getTagWork(pageNo, pageSize, tag, seacchWorld, Language,fileType,index)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
                    @Override
                    public void onFail(BaseResponse res) {
                        super.onFail(res);
                        // Failure yields an empty list rather than no update.
                        tagWorkEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<WorkInfoData>> res) {
                        List<EDPublish> edPublishList = ParseWorkInfo.convertWorkInfoList(res.data);
                        tagWorkEvent.postValue(edPublishList);
                        // Runs after the list is posted, so tagWorkEvent gets the list before
                        // thumbnail loading begins.
                        ParseWorkInfo.loadThumbnails(edPublishList, updateWorkEvent);
                    }
                });
    }
}
