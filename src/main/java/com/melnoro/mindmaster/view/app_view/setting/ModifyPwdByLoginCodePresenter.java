/*
 * Changes the password of an account using a login code, through the user-info service, and
 * reports the outcome on modifyPwdEvent. The new password is encrypted for the request. After a
 * successful reply, the plain password goes onto the current user, if any, and a storage-encrypted
 * copy goes into the "password" preference. Success and failure both post a ModifyPasswdData with
 * a message translated by localizeErrorMessage where the server text is recognised.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyPwdByLoginCodePresenter {


    UserInfoApiService userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    /**
     * Results are posted from io threads rather than set on the main thread.
     */
    public SingleMutableLiveData<ModifyPasswdData> modifyPwdEvent = new SingleMutableLiveData<>();

    public ModifyPwdByLoginCodePresenter() {

    }

    /**
     * Translates in two passes; a message that neither pass recognises is returned unchanged.
     */
    private String localizeErrorMessage(BaseResponse response) {
        String error = response.getMsg();
        if ("Invalid code.".equalsIgnoreCase(error)) {
            error = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        } else if (error.contains("could not regist")) {
            error = AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile);
        } else if ("The mobile has already been taken.".equals(error)) {
            error = AppConfig.getLocalizedString(R.string.has_regist_account);
        } else if ("The selected mobile is invalid.".equals(error)) {
            error = AppConfig.getLocalizedString(R.string.tip_invalid_mobile);
        }else if("The npw and pw must be different.".equals(error)){
            error = AppConfig.getLocalizedString(R.string.tip_newpwd_oldpwd_is_same);
        }
        // Compares the first pass's output, so "The code must be 6 digits.", unmatched above, ends
        // as tip_code_num.
        if ("The code field is required.".equals(error)) {
            error = AppConfig.getLocalizedString(R.string.tip_code_cannot_null);
        } else if ("The code must be 6 digits.".equals(error)) {
            error = AppConfig.getLocalizedString(R.string.tip_code_num);
        } else if ("Invalid code.".equals(error)) {
            error = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        }
        return error;
    }

    /**
     * The service gets the encrypted password second and the login code last; results come back
     * asynchronously.
     */
    public void modifyPwdByLoginCode(String account, String newPwd, String loginCode) {
        userInfoApiService.modifyPwdWithLoginCode(account, Encrypt.encryptForRequest(newPwd), loginCode).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        modifyPwdEvent.postValue(new ModifyPasswdData(false, localizeErrorMessage(response)));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // onSuccess may carry a failed reply; that case changes nothing locally
                        // and posts false.
                        if (response.isSuccess()) {
                            // The preference below is written even when no user is logged in.
                            if(LoginConst.getInstance().getCurrUser()!=null){
                                LoginConst.getInstance().getCurrUser().setPwd(newPwd);
                            }
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password", Encrypt.encryptForStorage(newPwd));

                        }

                        // Sent after the local writes so a success observer sees consistent state.
                        modifyPwdEvent.postValue(new ModifyPasswdData(response.isSuccess(), localizeErrorMessage(response)));
                    }
                });
    }


    /**
     * Inner class; every event keeps a reference to its presenter.
     */
    public class ModifyPasswdData extends PresenterBaseEvent {
        public ModifyPasswdData(boolean isSuccess, String errorMsg) {
            super(isSuccess, errorMsg);
        }
    }
}
