/*
 * Binds and unbinds the current account's WeChat login and reports each outcome through its own
 * SingleLiveData. Both calls run on the io scheduler and post from the callback thread. Binding
 * sends the authorization code with the fixed platform value "android". On success it registers
 * the WeChat openID as the push alias with TPNSPush. Unbinding, on success, clears that alias,
 * blanks the wechat field of the logged-in user held by LoginConst, and stores an empty "wechat"
 * default preference.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.ThirdLoginService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;
import com.example.middleware.app.tencent.TPNSPush;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class WechatPresenter extends BaseUserPresenter{
    /**
     * The fields default to false and null. A failed bind therefore has isSuccess false, and msg
     * is set only for the known taken-account reply.
     */
    public class BindWechatEvent {
        boolean isSuccess;
        boolean isNetError;
        String msg;

        public String getMsg() {
            return msg;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
    public SingleLiveData<BindWechatEvent> bindWechatEvent = new SingleLiveData<>();
    /**
     * Carries true only when the unbind response status is exactly "success"; every failure path
     * posts false.
     */
    public SingleLiveData<Boolean> unbindWechatEvent = new SingleLiveData<>();
    @NonNull
    protected ThirdLoginService thirdLoginService = ServiceFactory.getService(ThirdLoginService.class);

    /**
     * openID is not sent to the server; it is used only as the push alias after a successful bind.
     */
    public void bindWechat(int userId, String code, String openID) {

        thirdLoginService.bindWechat(code, userId, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        BindWechatEvent event = new BindWechatEvent();
                        // An httpCode of 500 or above, for example 503, counts as a network error;
                        // a 4xx code such as 404 does not.
                        event.isNetError = response.httpCode >= 500;
                        // Only this exact server message is mapped to the localized already-bound
                        // tip. Any other failure leaves msg null, so the observer gets no text.
                        if ("This wechat account has been taken.".equals(response.getMsg())) {
                            event.msg = AppConfig.getLocalizedString(R.string.tip_had_bind_wechat);
                        }
                        bindWechatEvent.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        BindWechatEvent event = new BindWechatEvent();
                        // Success comes from response.isSuccess(), whereas unbindWechat compares
                        // the status string to "success".
                        event.isSuccess =response.isSuccess();
                        // The alias is set only when isSuccess is true.
                        if (event.isSuccess) {
                            TPNSPush.getInstance().setAlias(AppConfig.getApplication(), openID);
                        }
                        bindWechatEvent.postValue(event);
                    }
                });
    }


    public void unbindWechat(int userId) {
        thirdLoginService.unBindWechat(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        unbindWechatEvent.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Uses the literal status string, so an unbind reply with any other status
                        // posts false and changes no local state.
                        boolean isSuccess = "success".equals(response.status);
                        if (isSuccess) {
                            TPNSPush.getInstance().setAlias(AppConfig.getApplication(), "");
                            // getCurrUser() is dereferenced directly, so a user must be logged in
                            // when this reply arrives.
                            LoginConst.getInstance().getCurrUser().setWechat("");
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "wechat", "");
                        }

                        unbindWechatEvent.postValue(isSuccess);
                    }
                });
    }

}
