/*
 * Loads the users a given user follows and that user's fans, maps them to EDFollow objects and
 * posts both lists together as a FocusEvent on focusUserEvent. Each entry's focus flag marks
 * whether the logged-in user follows it. For the logged-in user's own lists, every follow is
 * flagged and fans are checked against those follows. For anyone else, both lists are checked
 * against the cached follows in UserCommunityInfo. Loading the logged-in user's own lists also
 * replaces that cache, and the checks for other users read it.
 */
package com.melnoro.mindmaster.view.app_view.community.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.data.EDFollow;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.community.FollowInfoData;
import com.melnoro.ednet.retrofit.service.community.CommunityApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.community.UserCommunityInfo;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetFocusUserPresenter {

    /**
     * follows and fans start empty, so a success with no entries still gives non-null lists.
     * userId tells observers whose lists these are.
     */
    public class FocusEvent extends PresenterBaseEvent {

        List<EDFollow> follows = new ArrayList<>();
        List<EDFollow> fans = new ArrayList<>();
        int userId;

        public FocusEvent(boolean success, String errorMsg) {
            super(success, errorMsg);
        }

        public List getFans(){
            return fans;
        }

        public List getFollows(){
            return follows;
        }

        public int getUserId(){
            return userId;
        }
    }

    CommunityApiService communityApiService;
    /**
     * MutableLiveData keeps the last event, so an observer that registers later still receives it.
     */
    public MutableLiveData<FocusEvent> focusUserEvent = new MutableLiveData<>();
    public GetFocusUserPresenter(){
        communityApiService = ServiceFactory.getService(CommunityApiService.class);
    }

    public void loadFocusUser(int userId){
        communityApiService.getFocusUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<FollowInfoData>>(){
                    @Override
                    public void onFail(BaseResponse data) {
                        super.onFail(data);
                        // A failure, like a response without data below, posts success false with
                        // the server's message.
                        focusUserEvent.postValue(new FocusEvent(false, data.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<FollowInfoData> data) {
                        FollowInfoData infoData = data.data;
                        if(infoData == null){
                            focusUserEvent.postValue(new FocusEvent(false, data.getMsg()));
                            return;
                        }
                        FocusEvent focusEvent = new FocusEvent(data.isSuccess(), data.getMsg());
                        // userId is the method's argument, captured by the observer.
                        focusEvent.userId = userId;
                        // the queried user is the logged-in user
                        boolean isSelf = false;
                        // Compared with the logged-in user's id from LoginConst.
                        if(userId == LoginConst.getInstance().getUserId()){
                            isSelf = true;
                        }

                        for(int i = 0; i < infoData.follow.size(); i++) {
                            FollowInfoData.FollowItemData followItemData = infoData.follow.get(i);
                            EDFollow follow = new EDFollow();
                            follow.setUserId(followItemData.user_id);
                            follow.setAvatar(followItemData.avatar);
                            follow.setAvatarUrl(followItemData.avatar_url);
                            follow.setFocuser(followItemData.t);
                            follow.setVip(followItemData.master_vip);
                            follow.setFansNum(followItemData.fans_num);
                            follow.setNickName(followItemData.nick_name);
                            follow.setWorksNum(followItemData.works_num);

                            if(isSelf){
                                // Everyone in the logged-in user's own follow list is followed by
                                // that user, so no lookup is needed.
                                follow.setFocusFlag(1);
                            }else{
                                // For another user's list, an entry is flagged if its id is in the
                                // cached follows. The loop does not stop at a match, so a repeat
                                // only sets the same flag again.
                                for(EDFollow existFollow : UserCommunityInfo.getInstance().mFollows){
                                    if(existFollow.getUserId() == follow.getUserId()){
                                        follow.setFocusFlag(1);
                                    }
                                }
                            }
                            focusEvent.follows.add(follow);
                        }

                        // Fans go through the same mapping as follows. When isSelf is true, a fan is
                        // flagged only when its userId appears in the follows just loaded.
                        for(int i = 0; i < infoData.fans.size(); i++){
                            FollowInfoData.FollowItemData followItemData = infoData.fans.get(i);
                            EDFollow follow = new EDFollow();
                            follow.setUserId(followItemData.user_id);
                            follow.setAvatar(followItemData.avatar);
                            follow.setAvatarUrl(followItemData.avatar_url);
                            follow.setFocuser(followItemData.t);
                            follow.setVip(followItemData.master_vip);
                            follow.setFansNum(followItemData.fans_num);
                            follow.setNickName(followItemData.nick_name);
                            follow.setWorksNum(followItemData.works_num);

                            if(isSelf){
                                for(EDFollow ownFollow : focusEvent.follows){
                                    if(ownFollow.getUserId() == follow.getUserId()){
                                        follow.setFocusFlag(1);
                                    }
                                }
                            }else{
                                for(EDFollow existFollow : UserCommunityInfo.getInstance().mFollows){
                                    if(existFollow.getUserId() == follow.getUserId()){
                                        follow.setFocusFlag(1);
                                    }
                                }
                            }
                            focusEvent.fans.add(follow);
                        }

                        if(isSelf){
                            // The cache is replaced after both lists are built, so it ends up
                            // equal to the follows just posted, and later loads for other users
                            // flag against this set.
                            UserCommunityInfo.getInstance().mFollows.clear();
                            UserCommunityInfo.getInstance().mFollows.addAll(focusEvent.getFollows());
                        }
                        focusUserEvent.postValue(focusEvent);
                    }
                });
    }





}
