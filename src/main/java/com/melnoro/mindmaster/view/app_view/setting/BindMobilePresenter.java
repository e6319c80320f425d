/*
 * Sends a mobile-binding request to the user service and reports the outcome through
 * modifyEventLiveData-style posting on modifyMobileEvent. The request runs on an IO thread, and
 * every result, whether success, a "second" reply or a failure, becomes one ModifyMobileData
 * posted to modifyMobileEvent. On a plain success it also stores the new mobile in the current
 * user and in default preferences. Server messages are passed through toFailMessage before being
 * shown.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class BindMobilePresenter {
    /**
     * Created once in the constructor and reused for every bindMobile call.
     */
    WSUserApiService wsUserApiService;

    public BindMobilePresenter() {
        wsUserApiService = ServiceFactory.getService(WSUserApiService.class);
    }

    /**
     * toBindSecond is not set by the constructor, so it stays false except in the "second" branch
     * of bindMobile, which sets it after construction.
     */
    public static class ModifyMobileData extends PresenterBaseEvent {
        boolean toBindSecond;
        String mobile;

        public ModifyMobileData(boolean isSuccess, String msg, String mobile) {
            super(isSuccess, msg);
            this.mobile = mobile;
        }

        public boolean isToBindSecond() {
            return toBindSecond;
        }
    }

    /**
     * Written with postValue, not setValue, because the observer callbacks run on an IO thread and
     * setValue must be called on the main thread.
     */
    public MutableLiveData<ModifyMobileData> modifyMobileEvent = new MutableLiveData<>();

    public void bindMobile(String mobile, String code, int isSecond, String pwd) {
        // A null or empty pwd is sent as null instead of being encrypted, so the password argument
        // is optional.
        wsUserApiService.bindMobile(mobile, code, isSecond, TextUtils.isEmpty(pwd) ? null: Encrypt.encrypt(pwd))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse t) {
                        if (t.isSuccess()) {
                            // "second" means another mobile is already bound; the caller may bind this one as the second
                            if (t.getMsg().equals("second")) {
                                // Posted with isSuccess false even though the server call
                                // succeeded, so the view treats it as "not bound yet" and reads
                                // isToBindSecond to offer binding this number as the second one.
                                ModifyMobileData data = new ModifyMobileData(false, AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile), mobile);
                                data.toBindSecond = true;
                                modifyMobileEvent.postValue(data);
                                return;
                            }
                            // The local user and the saved "mobile" preference change only on a
                            // real success, and before the event is posted, so observers already
                            // see the new number.
                            LoginConst.getInstance().getCurrUser().setMobile(mobile);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "mobile", mobile);
                        }
                        // Reached for a success without "second" and for a response whose
                        // isSuccess is false; in both cases the message goes through
                        // toFailMessage, which leaves unmatched messages unchanged.
                        modifyMobileEvent.postValue(new ModifyMobileData(t.isSuccess(), toFailMessage(t), mobile));
                    }

                    @Override
                    public void onFail(BaseResponse fail) {
                        // Failures that never produced a normal success response end up here and
                        // are reported as unsuccessful with the mapped message.
                        super.onFail(fail);
                        modifyMobileEvent.postValue(new ModifyMobileData(false, toFailMessage(fail), mobile));
                    }
                });
    }

    // Maps known server messages to localized texts
    public final String toFailMessage(BaseResponse fail) {
        // Example: a message of "INVALID CODE." matches case-insensitively and becomes the
        // invalid-code text, while "user could not register" matches the contains check and
        // becomes the already-bound text; anything else is returned as sent.
        String msg = fail.getMsg();
        if (fail.getMsg().equalsIgnoreCase("Invalid code.")) {
            msg = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
        } else if (fail.getMsg().contains("could not regist")) {
            msg = AppConfig.getLocalizedString(R.string.tip_had_bind_other_mobile);
        }
        return msg;
    }


}
