/*
 * Fetches the works a user has liked or collected, converts each WorkInfoData to an EDPublish, and
 * posts the list with its type to likeCollectWorksEvent. The request runs and is observed on an IO
 * thread, so results reach LiveData through postValue. For the two known types the list is also
 * written into the shared UserCommunityInfo singleton before the event is posted. A failed request
 * posts nothing.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDPublish;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.WorkInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class GetLikeCollectWorkPresenter {

    public MutableLiveData<LikeCollectEvent> likeCollectWorksEvent = new MutableLiveData<>();
    CommunityApiService communityApiService = ServiceFactory.getService(CommunityApiService.class);

    /**
     * The type string picks the branch in onSuccess: "like" and "collect" each mark and store the
     * list, and any other value posts the list unchanged.
     */
    public void loadLikeCollectWorks(int userId, String type, String access_token) {
        communityApiService.getLikeCollectWorks(userId, type, access_token).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<List<WorkInfoData>>>() {
            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
            }

            @Override
            public void onSuccess(BaseResponse response) {

                List<EDPublish> listPublishes = ParseWorkInfo.convertWorkInfoList((List<WorkInfoData>) response.data);
                LikeCollectEvent collectEvent = new LikeCollectEvent(response.isSuccess(), response.getMsg());
                if ("like".equals(type)) {
                    for (int i = 0; i < listPublishes.size(); i++) {
                        // Every work in a like list gets isMyLike -1, whatever the server sent for
                        // it.
                        listPublishes.get(i).setIsMyLike(-1);
                    }
                    // Like results replace the stored like list, while collect results below are
                    // added to the stored collect list.
                    UserCommunityInfo.getInstance().setLikePublishs(listPublishes);
                } else if ("collect".equals(type)) {
                    for (int i = 0; i < listPublishes.size(); i++) {
                        listPublishes.get(i).setIsMyCollect(-1);
                    }
                    UserCommunityInfo.getInstance().addCollectPublishs(listPublishes);
                }
                collectEvent.publishes = listPublishes;
                collectEvent.type = type;
                likeCollectWorksEvent.postValue(collectEvent);


            }

        });

    }


    /**
     * publishes and type are filled in after construction, and only type has a getter here.
     */
    public class LikeCollectEvent extends PresenterBaseEvent {

        List<EDPublish> publishes;
        String type;

        public LikeCollectEvent(boolean success, String msg) {
            super(success, msg);
        }

        public String getType() {
            return type;
        }

    }
}
