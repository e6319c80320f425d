/*
 * Binds or unbinds a Twitter account through EnThirdLoginService and reports on two one-shot
 * streams, a BindEvent and a Boolean. Binding sends the caller's Twitter credentials and profile
 * fields with two fixed values, then passes the returned user data through convertToUser. Neither
 * path writes preferences or changes the current user here.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.UserInfoData;
import com.melnoro.ednet.retrofit.service.thrird.EnThirdLoginService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class TwitterPresenter extends BaseUserPresenter {

  public SingleLiveData<BindEvent> bindEvent = new SingleLiveData<>();
  public SingleLiveData<Boolean> unbindEvent = new SingleLiveData<>();

  protected EnThirdLoginService loginService;

  public TwitterPresenter() {
    super();
    loginService = ServiceFactory.getService(EnThirdLoginService.class);

  }

  public void bindTwitter(int userId, String twitter_id,String tw_access_token, String tw_token_secret, String country, String avatar_url, String name,
      String returnType) {
    // "42" and "ANDROID" are sent unchanged on every call, between the access token and the token
    // secret. The remaining arguments follow in the caller's order.
    loginService
        .bindTwitter(userId,twitter_id,tw_access_token,
                "42", "ANDROID", tw_token_secret, country, avatar_url, name, returnType)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
          @Override
          public void onSuccess(BaseResponse response) {

            // This runs before the status is checked, so the returned data is converted even when
            // the status is not "success".
            convertToUser((UserInfoData) response.data);

            BindEvent bindEvent = new BindEvent();
            // Success means the status equals "success"; any other status, or null, leaves it
            // false.
            bindEvent.isSuccess = "success".equals(response.status);
            TwitterPresenter.this.bindEvent.postValue(bindEvent);

          }

          @Override
          public void onFail(BaseResponse response) {
            super.onFail(response);
            BindEvent bindEvent=new BindEvent();
            // Only errorMsg is filled on failure; isSuccess is not assigned here.
            bindEvent.errorMsg= response.getMsg();
            TwitterPresenter.this.bindEvent.postValue(bindEvent);

          }
        });

  }

  public void unbindTwitter(int userId) {
    loginService.unbindTwitter(userId)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseDefaultObserver<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse response) {

            // Same status rule as binding: anything but "success" posts false.
            boolean isSuccess = "success".equals(response.status);
            unbindEvent.postValue(isSuccess);
          }

          @Override
          public void onFail(BaseResponse response) {
            super.onFail(response);
            unbindEvent.postValue(false);
          }
        });

  }


  /**
   * The constructor takes no values; the callbacks assign the success flag and error message field
   * by field.
   */
  public class BindEvent extends PresenterBaseEvent {

    public BindEvent() {
    }
  }
}
