/*
 * Fetches a user's profile from the user-info service and reports the outcome to observers through
 * the userInfoEvent LiveData. loadUserInfo runs the request and its callbacks on the RxJava io
 * scheduler, so every result is delivered with postValue rather than setValue. A reply that
 * reaches onSuccess is handed to saveUserInfo from the base presenter. When that call returns no
 * user, the event is flagged notExit and the login session is ended before the event is posted.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class UserInfoPresenter extends BaseUserPresenter {
    /**
     * notExit defaults to false and is set to true only when saveUserInfo returned null inside
     * onSuccess.
     */
    public class UserInfoEvent extends PresenterBaseEvent {
        public boolean notExit;
        public UserInfoEvent(boolean success, String msg) {
            super(success, msg);
        }
    }
    public MutableLiveData<UserInfoEvent> userInfoEvent = new MutableLiveData<>();
    @NonNull
    protected UserInfoApiService userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    /**
     * userType and userAccount go to getUserInfo unchanged; nothing is returned, so callers watch
     * userInfoEvent instead.
     */
    public void loadUserInfo(int userType, String userAccount) {
        userInfoApiService.getUserInfo(userType, userAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failures post an unsuccessful event carrying the response message;
                        // notExit stays false here, so a failed request never logs the user out.
                        UserInfoEvent event = new UserInfoEvent(false, response.getMsg());
                        userInfoEvent.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // saveUserInfo is called with true before any status check, so its return
                        // value, not the status, decides the logout branch below.
                        MMUser user = saveUserInfo((UserInfoData) response.data, true);
                        // Success here means the status string equals "success" exactly; any other
                        // status gives an event with success false even though onSuccess ran.
                        UserInfoEvent event = new UserInfoEvent("success".equals(response.status), response.getMsg());

                        // No user stored: the account no longer exists, so log out
                        if (user == null) {
                            event.notExit = true;
                            LoginConst.getInstance().exitLogin();
                        }
                        userInfoEvent.postValue(event);
                    }
                });
    }

}
