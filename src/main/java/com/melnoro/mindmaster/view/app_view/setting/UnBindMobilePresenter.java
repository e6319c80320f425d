/*
 * Sends a request to remove the phone number from the account and reports the outcome as an
 * UnbindMobileData event on unbindMobileEvent. The network call is subscribed and observed on IO
 * threads, so results go out with postValue. After a successful unbind, the phone number is
 * cleared both on the in-memory current user and in the "mobile" default preference. Server
 * messages are mapped to localized tips by resolveMessage before they are posted.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class UnBindMobilePresenter {
    WSUserApiService wsUserApiService;
    public MutableLiveData<UnbindMobileData> unbindMobileEvent = new MutableLiveData<>();

    public UnBindMobilePresenter(){
        wsUserApiService = ServiceFactory.getService(WSUserApiService.class);
    }

    public void unbindMobile(String mobile,String code,int flag){
        wsUserApiService.unbindMobile(mobile,code,flag)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse value) {
                        super.onFail(value);
                        // A failed call always reports false, with the mapped message.
                        unbindMobileEvent.postValue(new UnbindMobileData(false,resolveMessage(value)));
                    }

                    @Override
                    public void onSuccess(BaseResponse value) {
                        // onSuccess can still carry a response whose isSuccess is false; local
                        // data is cleared only when it is true.
                        if (value.isSuccess()) {
                            // 只在解绑成功后清空本地保存的手机号
                            LoginConst.getInstance().getCurrUser().setMobile("");
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),"mobile","");
                        }
                        unbindMobileEvent.postValue(new UnbindMobileData(value.isSuccess(), resolveMessage(value)));
                    }
                });
    }

    public static class UnbindMobileData extends PresenterBaseEvent {

        public UnbindMobileData(boolean isSuccess, String tipMsg) {
            super(isSuccess, tipMsg);
        }
    }

    /**
     * Maps two known server messages to localized tips and returns any other message unchanged.
     * "Invalid code." matches whole and ignoring case, so "invalid CODE." maps too. "could not
     * regist" matches anywhere in the text.
     */
    public final String resolveMessage(BaseResponse response) {
        String message = response.getMsg();
        if (response.getMsg().equalsIgnoreCase("Invalid code.")) {
            message = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        }else if(response.getMsg().contains("could not regist")){
            message = AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile);
        }

        return message;
    }
}
