/*
 * Renames the current user on the server and reports the outcome through a one-shot ModifyEvent.
 * The response data becomes an MMUser through convertToUser. When that yields null, the event is
 * flagged notExit and LoginConst.exitLogin runs before the event is posted. A successful response
 * then saves the new nickname to default preferences and to the current user.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyNicknamePresenter extends BaseUserPresenter {

    @NonNull
    protected UserInfoApiService userInfoApiService;
    public SingleLiveData<ModifyEvent> modifyEvent = new SingleLiveData<>();

    public ModifyNicknamePresenter() {
        super();
        userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    }

    public void modifyNickname(int userId, final String nickName) {
        userInfoApiService.modifyName(userId, nickName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onSuccess(BaseResponse response) {

                        // convertToUser comes from BaseUserPresenter; only whether its result is
                        // null decides the branch below.
                        MMUser mmUser = convertToUser((UserInfoData) response.data);

                        ModifyEvent modifyEvent = new ModifyEvent(response.isSuccess(), response.getMsg());

                        // This check ignores response.isSuccess(), so one event can be both
                        // successful and flagged notExit.
                        if (mmUser == null) {
                            modifyEvent.notExit = true;
                            LoginConst.getInstance().exitLogin();
                        }

                        // The event is posted after any logout, so an observer that sees notExit
                        // finds the session already ended.
                        ModifyNicknamePresenter.this.modifyEvent.postValue(modifyEvent);

                        if (response.isSuccess()) {
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "nick_name", nickName);
                            LoginConst.getInstance().getCurrUser().setNickName(nickName);
                        }
                    }

                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Uses getErrorMsg, whereas onSuccess reports getMsg.
                        modifyEvent.postValue(new ModifyEvent(false, response.getErrorMsg()));

                    }
                });

    }

    public class ModifyEvent extends PresenterBaseEvent {

        /**
         * Set only in onSuccess when convertToUser returns null; false in every other event.
         */
        public boolean notExit;

        public ModifyEvent(boolean isSuccess, String msg) {
            super(isSuccess, msg);
        }
    }
}
