/*
 * Loads a user's basic profile (the master_vip value, avatar, avatar URL, profile text and
 * nickname) and publishes it as a one-shot UserInfoBasicEvent. Fields are copied from the response
 * into the event. A missing data object sets notExit instead. A failed request posts an event with
 * every field at its default.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoBasicData;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class UserInfoBasicPresenter extends BaseUserPresenter {

    @NonNull
    protected UserInfoApiService userInfoApiService;
    public SingleLiveData<UserInfoBasicEvent> userInfoBasicEvent = new SingleLiveData<>();

    public UserInfoBasicPresenter() {
        super();
        userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    }

    public void loadUserInfoBasic(int userId) {
        userInfoApiService.getUserInfoBasic(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoBasicData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        UserInfoBasicData data = (UserInfoBasicData) response.data;

                        UserInfoBasicEvent userInfoBasicEvent = new UserInfoBasicEvent();
                        // With null data the event keeps vip 0 and null strings; only notExit is
                        // set.
                        if (data == null) {
                            userInfoBasicEvent.notExit = true;
                        } else {
                            userInfoBasicEvent.vip = data.master_vip;
                            userInfoBasicEvent.avatar = data.avatar;
                            userInfoBasicEvent.avatarUrl = data.avatar_url;
                            userInfoBasicEvent.profile = data.profile;
                            userInfoBasicEvent.nickName = data.nickName;
                        }

                        // The status is checked whether or not data was present, so an event can
                        // be successful and flagged notExit at once.
                        userInfoBasicEvent.isSuccess = "success".equals(response.status);
                        UserInfoBasicPresenter.this.userInfoBasicEvent.postValue(userInfoBasicEvent);
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // A fresh event has isSuccess false, notExit false, vip 0 and null
                        // strings. Only isSuccess separates a failed load from a user with empty
                        // fields.
                        UserInfoBasicPresenter.this.userInfoBasicEvent.postValue(new UserInfoBasicEvent());

                    }
                });

    }

    /**
     * The class is static, so an event holds no reference to the presenter; observers read its
     * public fields directly.
     */
    public static class UserInfoBasicEvent {
        public boolean isSuccess;
        public boolean notExit;

        /**
         * Stays 0 when the user was not found or the request failed.
         */
        public int vip;//master_vip
        public String avatar;//	头像
        public String avatarUrl;//	头像
        public String profile;//	个性签名
        public String nickName;//	昵称
    }


}
