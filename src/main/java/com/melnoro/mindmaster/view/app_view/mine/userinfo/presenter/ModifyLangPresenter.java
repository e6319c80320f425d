/*
 * Sends a language change for a user and publishes the result through a one-shot ModifyEvent that
 * carries the requested language. The returned user data goes through convertToUser from
 * BaseUserPresenter before the event is built. When the status is "success", the pending-update
 * flag is cleared and the language is saved to default preferences and to the current user in
 * LoginConst.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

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

public class ModifyLangPresenter extends BaseUserPresenter {

  @NonNull
  protected UserInfoApiService userInfoApiService;
  public SingleLiveData<ModifyEvent> modifyEvent = new SingleLiveData<>();

  public ModifyLangPresenter() {
    super();
    userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
  }

  public void modifyLang(int userId, final String lang) {
    userInfoApiService.modifyLang(userId, lang)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
          @Override
          public void onSuccess(BaseResponse response) {

            convertToUser((UserInfoData) response.data);

            // Success is judged by the status string being exactly "success", not by
            // response.isSuccess(). A null status counts as failure.
            boolean isSuccess = "success".equals(response.status);
            String msg=response.getMsg();


            ModifyEvent modifyEvent = new ModifyEvent(isSuccess, msg,lang);
            ModifyLangPresenter.this.modifyEvent.postValue(modifyEvent);

            if (isSuccess) {
              // Setting "should_update_lang" to 0 clears the pending-change mark before the new
              // language is stored.
              SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),"should_update_lang",0);
              SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(),"lang",lang);
              LoginConst.getInstance().getCurrUser().setLang(lang);
            }
          }

          @Override
          public void onFail(BaseResponse response) {
            super.onFail(response);
            // The requested language is attached even on failure, so the observer knows which
            // change was rejected.
            modifyEvent.postValue(new ModifyEvent(false, response.getMsg(),lang));

          }
        });

  }

  public class ModifyEvent extends PresenterBaseEvent {

    /**
     * Holds the language the caller asked for, not a value read back from the server.
     */
    String lang;

    public ModifyEvent(boolean isSuccess, String msg,String lang) {
      super(isSuccess, msg);
      this.lang=lang;
    }

    public String getLang() {
      return lang;
    }
  }
}
