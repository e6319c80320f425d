/*
 * Changes a user's password on the server and reports the result through a one-shot ModifyEvent.
 * The old and new passwords pass through Encrypt.encryptText before sending, but the value kept in
 * default preferences after success uses Encrypt.encryptPassword. Known server messages are
 * replaced by localized tips before the event is posted.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyPasswdPresenter extends BaseUserPresenter {

  @NonNull
  protected UserInfoApiService userInfoApiService;
  public SingleLiveData<ModifyEvent> modifyEvent = new SingleLiveData<>();

  public ModifyPasswdPresenter() {
    super();
    userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
  }

  public void modifyPasswd(int userId, String passwd, final String newPasswd) {
    // userId goes in twice, then the encrypted old password, then the encrypted new password
    // twice. The two "1" strings are the same on every call.
    userInfoApiService
        .modifyPasswd(userId, userId,Encrypt.encryptText(passwd),Encrypt.encryptText(newPasswd),Encrypt.encryptText(newPasswd),"1","1")
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseDefaultObserver<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse response) {

            String message=response.getMsg();
            // Uses the same first-match-wins mapping as the email presenter, without the "could
            // not regist" case. For example, "Invalid code." becomes the tip_code_invalidate text,
            // and any other message reaches the observer unchanged.
            if (message.contains("The email has already been taken.")) {
                message = AppConfig.getLocalizedString(R.string.tip_email_had_use);
            } else if (message.contains("The selected email is invalid.")) {
                message = AppConfig.getLocalizedString(R.string.tip_invalid_email);
            } else if (message.contains("The code field is required.")) {
                message = AppConfig.getLocalizedString(R.string.tip_code_cannot_null);
            } else if (message.contains("The code must be 6 digits.")) {
                message = AppConfig.getLocalizedString(R.string.tip_code_num);
            } else if(message.contains("Invalid code.")){
                message = AppConfig.getLocalizedString(R.string.tip_code_invalidate);
            }

            ModifyEvent modifyEvent = new ModifyEvent(response.isSuccess(), message);
            ModifyPasswdPresenter.this.modifyEvent.postValue(modifyEvent);

            // Only reported success replaces the stored password, so a rejected change keeps the
            // old value in preferences.
            if (response.isSuccess()) {
              SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password",
                Encrypt.encryptPassword(newPasswd));
            }
          }

          @Override
          public void onFail(BaseResponse response) {
            super.onFail(response);
            // On failure the server message goes out without the localized mapping.
            modifyEvent.postValue(new ModifyEvent(false, response.getMsg()));

          }
        });

  }

  public class ModifyEvent extends PresenterBaseEvent {

    /**
     * Never assigned in this presenter, so it is false on every event posted here.
     */
    public boolean notExit;

    public ModifyEvent(boolean isSuccess, String msg) {
      super(isSuccess, msg);
    }
  }
}
