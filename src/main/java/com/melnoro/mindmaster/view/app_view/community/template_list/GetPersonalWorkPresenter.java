/*
 * Loads pages of a user's works from CommunityApiService in two variants that differ only in the
 * endpoint and a fixed string argument: "PASS" for getPersonalWork and "PENDING" for getSelfWork.
 * Both run on the io scheduler and post into the single personalWorkEvent, an empty list on
 * failure. On success the converted list is posted first and then handed to
 * ParseWorkInfo.loadThumbnails with the caller's updateWorkEvent.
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

public class GetPersonalWorkPresenter {
    /**
     * Shared by both load methods, so an observer cannot tell which call a value came from; when
     * both are in flight, whichever response posts last is the value that remains.
     */
    public MutableLiveData<List<EDPublish>> personalWorkEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    public void loadPersonalWork(int pageNo, int pageSize, int userId, String query, String language, String status,
    MutableLiveData updateWorkEvent) {
    // The fixed "PASS" is placed between language and the caller's status, so the status argument
    // never replaces it.
    communityApiService
            .getPersonalWork(pageNo, pageSize, userId, query, language, "PASS", status)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
@Override
public void onFail(BaseResponse res) {
        super.onFail(res);
        // A failure still posts an empty list, so observers get an update for this request.
        personalWorkEvent.postValue(new ArrayList<>());
        }

@Override
public void onSuccess(BaseResponse<List<WorkInfoData>> res) {
        List<EDPublish> edPublishList = ParseWorkInfo.convertWorkInfoList(res.data);
        personalWorkEvent.postValue(edPublishList);
        ParseWorkInfo.loadThumbnails(edPublishList, updateWorkEvent);
        }
        });

        }

    public void loadSelfWork(int pageNo, int pageSize, int userId, String query, String language, String status,
    MutableLiveData updateWorkEvent) {
    // Same flow as loadPersonalWork, but calls getSelfWork and passes "PENDING" in the fixed slot.
    communityApiService
            .getSelfWork(pageNo, pageSize, userId, query, language, "PENDING", status)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
@Override
public void onFail(BaseResponse res) {
        super.onFail(res);
        personalWorkEvent.postValue(new ArrayList<>());
        }

@Override
public void onSuccess(BaseResponse<List<WorkInfoData>> res) {
        List<EDPublish> edPublishList = ParseWorkInfo.convertWorkInfoList(res.data);
        personalWorkEvent.postValue(edPublishList);
        // Thumbnails are requested only after the list is posted, matching the order in
        // loadPersonalWork.
        ParseWorkInfo.loadThumbnails(edPublishList, updateWorkEvent);
        }
        });
        }
}
