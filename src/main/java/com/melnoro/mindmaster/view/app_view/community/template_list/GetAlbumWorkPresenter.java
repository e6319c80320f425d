/*
 * Loads one page of a user's album works, converts them to EDPublish items and posts the list to
 * albumWorkEvent. The request and its callbacks run on the io scheduler, so results are delivered
 * with postValue. After the list is posted, thumbnails are loaded through ParseWorkInfo, which
 * receives the caller's updatePublish LiveData.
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

public class GetAlbumWorkPresenter {
    public MutableLiveData<List<EDPublish>> albumWorkEvent = new MutableLiveData<>();
    CommunityApiService communityApiService;

    public GetAlbumWorkPresenter() {
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    public void getAlbumWork(int userId, int currentPage, int pageSize, String sort, String sortBy, MutableLiveData updatePublish) {
        // sortBy and sort are passed to the service in that order, the reverse of this method's
        // parameter order.
        communityApiService.getAlbumWork(userId, currentPage, pageSize, sortBy, sort)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // A failure posts an empty list rather than null, so observers can handle
                        // a failure and an empty page the same way.
                        albumWorkEvent.postValue(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // data.data is cast because the callback receives the raw BaseResponse
                        // type.
                        List<EDPublish> dataList = ParseWorkInfo.convertWorkInfoList((List<WorkInfoData>) data.data);
                        albumWorkEvent.postValue(dataList);
                        // Runs after the post, so the list is published before thumbnail loading
                        // starts on the same items.
                        ParseWorkInfo.loadThumbnails(dataList, updatePublish);
                    }
                });
    }
}
