/*
 * Loads pages of community works and routes each result to one LiveData stream: search results
 * when a title is given, otherwise the newest, most viewed or most liked stream chosen by orderBy.
 * Failures post an empty list to the same stream, so observers get an answer either way. After a
 * success the list goes to ParseWorkInfo.loadThumbnails, which later posts the same list to the
 * caller's updateWorkEvent once every thumbnail has been found on disk or its download has ended.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最新、浏览最多、高赞作品及搜索作品
 */

public class GetNormalWorkPresenter {

    public SingleLiveData<List<EDPublish>> mostTimeWorksEvent = new SingleLiveData<>();
    public SingleLiveData<List<EDPublish>> mostViewWorksEvent = new SingleLiveData<>();
    public SingleLiveData<List<EDPublish>> mostLikeWorksEvent = new SingleLiveData<>();
    public MutableLiveData<List<EDPublish>> searchWorksEvent = new MutableLiveData<>();


    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    /**
     * The service takes tags before orderBy, unlike this method's parameter order. With an empty
     * title and an orderBy other than TIME, PV or LIKE, nothing is posted on either path.
     */
    public void loadNormalWorks(int pageIndex, int pageSize, String orderBy, String access_token, String title, List tags, String hotTimeLimit, int pageId, int isMine, MutableLiveData updateWorkEvent) {
        communityApiService.getNormalWorks(pageIndex, pageSize, tags, orderBy, access_token, title, hotTimeLimit, pageId, isMine).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                // A non-empty title takes priority over orderBy, so a search never touches the
                // three sorted streams.
                if (!TextUtils.isEmpty(title)) {
                    searchWorksEvent.postValue(new ArrayList<>());
                    return;
                }
                if ("TIME".equals(orderBy)) {
                    mostTimeWorksEvent.postValue(new ArrayList<>());
                } else if ("PV".equals(orderBy)) {
                    mostViewWorksEvent.postValue(new ArrayList<>());
                } else if ("LIKE".equals(orderBy)) {
                    mostLikeWorksEvent.postValue(new ArrayList<>());
                }

            }

            @Override
            public void onSuccess(BaseResponse response) {

                List<EDPublish> listPublishes = ParseWorkInfo.convertWorkInfoList((List<WorkInfoData>) response.data);
                if (!TextUtils.isEmpty(title)) {
                    searchWorksEvent.postValue(listPublishes);
                } else {

                    if ("TIME".equals(orderBy)) {
                        mostTimeWorksEvent.postValue(listPublishes);
                    } else if ("PV".equals(orderBy)) {
                        mostViewWorksEvent.postValue(listPublishes);
                    } else if ("LIKE".equals(orderBy)) {
                        mostLikeWorksEvent.postValue(listPublishes);
                    }

                }


                // Runs after the post, so observers first get the list without thumbnail sizes or
                // local paths; the same objects are filled in later.
                ParseWorkInfo.loadThumbnails(listPublishes, updateWorkEvent);


            }

        });

    }

}
