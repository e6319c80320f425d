/*
 * Sends a request to change a user's email, swaps known server validation texts for localized
 * tips, and publishes the result as a one-shot ModifyEvent. Both subscription and observation use
 * RxJava's IO scheduler, so the callbacks run off the main thread and report through postValue. A
 * successful response writes the new email to default preferences and to the current user in
 * LoginConst, and stores a non-empty password again in encrypted form.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.Encrypt;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ModifyEmailPresenter extends BaseUserPresenter {

  @NonNull
  protected UserInfoApiService userInfoApiService;
  /**
   * Receives exactly one ModifyEvent per modifyEmail call, from whichever callback runs.
   */
  public SingleLiveData<ModifyEvent> modifyEvent = new SingleLiveData<>();

  public ModifyEmailPresenter() {
    super();
    userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
  }

  public void modifyEmail(int userId, final String email, String passwd, String code) {
    userInfoApiService.modifyEmail(userId, email, passwd, code)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
          @Override
          public void onSuccess(BaseResponse response) {
            String message=response.getMsg();
            // The checks run in order and the first match wins. "could not regist" must equal the
            // whole message, while the others only need to appear in it. For example, "The email
            // has already been taken." becomes the tip_email_had_use text, and a message matching
            // none is passed on unchanged.
            if (message.contains("The email has already been taken.") || message.equals("could not regist")) {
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
            ModifyEmailPresenter.this.modifyEvent.postValue(modifyEvent);

            // Local state changes only on reported success. A failed response still posts an event
            // but leaves the stored email as it was.
            if (response.isSuccess()) {
              SharedPreferenceUtil
                  .putDefaultPreference(AppConfig.getApplication(), "email", email);
              LoginConst.getInstance().getCurrUser().setEmail(email);
              // A null or empty password skips this write, so the stored password keeps its
              // previous value.
              if(!TextUtils.isEmpty(passwd)) {
                  SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password", Encrypt.encryptPassword(passwd));
              }
            }
          }

          @Override
          public void onFail(BaseResponse response) {
            super.onFail(response);
            // The raw server message is sent here without the localized mapping used in onSuccess.
            modifyEvent.postValue(new ModifyEvent(false, response.getMsg()));

          }
        });

  }

  public class ModifyEvent extends PresenterBaseEvent {

    public boolean notExit;

    public ModifyEvent(boolean isSuccess, String msg) {
      super(isSuccess, msg);
    }
  }
}
