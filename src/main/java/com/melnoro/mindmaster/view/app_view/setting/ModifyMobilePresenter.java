/*
 * Changes the account's mobile number through the user-info service and reports the result on a
 * MutableLiveData. A successful reply updates the current user's mobile and the "mobile"
 * preference. The exception is a reply whose message is "second": it is reported as a failure with
 * the already-bound-mobile tip and leaves local state alone. Every posted ModifyMobileData carries
 * the number that was requested.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyMobilePresenter {


    UserInfoApiService userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    /**
     * Filled by postValue from io threads; if several values arrive before the main thread runs,
     * observers see only the last.
     */
    public MutableLiveData<ModifyMobileData> modifyMobileEvent = new MutableLiveData<>();

    public ModifyMobilePresenter() {

    }

    /**
     * Translates only "Invalid code." in any letter case and messages containing "could not
     * regist"; any other message passes through unchanged.
     */
    private String localizeErrorMessage(BaseResponse response) {
        String error = response.getMsg();
        if (response.getMsg().equalsIgnoreCase("Invalid code.")) {
            error = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        }else if (response.getMsg().contains("could not regist")) {
            error = AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile);
        }
        return error;
    }

    /**
     * flag is forwarded to the service unchanged; the result arrives later on modifyMobileEvent.
     */
    public void modifyMobile(int flag, String newMobile, String code) {
        userInfoApiService.modifyMobile(flag, newMobile, code).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        modifyMobileEvent.postValue(new ModifyMobileData(false, localizeErrorMessage(response), newMobile));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if(response.isSuccess()) {
                            // A success whose message is exactly "second" is turned into a failure
                            // and returns early, so neither the user nor the preference changes.
                            if(response.getMsg().equals("second")){
                                ModifyMobileData data = new ModifyMobileData(false, AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile), newMobile);
                                modifyMobileEvent.postValue(data);
                                return;
                            }
                            LoginConst.getInstance().getCurrUser().setMobile(newMobile);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "mobile", newMobile);
                        }
                        // Also reached by replies that report failure; those skip the updates
                        // above and post false with the localized message.
                        modifyMobileEvent.postValue(new ModifyMobileData(response.isSuccess(), localizeErrorMessage(response), newMobile));
                    }
                });
    }


    /**
     * Static nested event; the constructor sets mobile but leaves toBindSecond at false.
     */
    public static class ModifyMobileData extends PresenterBaseEvent {
        String mobile;
        boolean toBindSecond;
        public ModifyMobileData(boolean isSuccess, String errorMsg, String mobile) {
            super(isSuccess, errorMsg);
            this.mobile = mobile;
        }
    }


}
