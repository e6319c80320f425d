/*
 * Binds and unbinds a Google account on the server for a user id and reports the results through
 * two live-data fields. Requests run and are observed on the IO scheduler, which is why results
 * are published with postValue. A bind response first passes through convertToUser so the shared
 * current user picks up any new id and tokens before observers are told.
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

public class GooglePresenter  extends BaseUserPresenter{

    /**
     * Bind results: errorMsg is filled on failure, isSuccess on a received response.
     */
    public SingleLiveData<BindEvent> bindEvent = new SingleLiveData<>();

    public SingleLiveData<Boolean> unbindEvent = new SingleLiveData<>();

    /**
     * An empty subclass of PresenterBaseEvent; being inner, it holds its presenter.
     */
    public class BindEvent extends PresenterBaseEvent {

    }


    protected EnThirdLoginService loginService = ServiceFactory.getService(EnThirdLoginService.class);

    public void bindGoogle(int userId, String stringNotNull, String stringOrNull, String name, String fbHeaderImage, String email, String stringOrNull1) {

        // The fixed arguments "42" and "ANDROID" sit between the user id and the caller's
        // remaining values, matching the service method's parameter order.
        loginService.bindGoogle(userId, stringNotNull, "42", "ANDROID", stringOrNull, name, fbHeaderImage, email, stringOrNull1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        BindEvent bindEvent = new BindEvent();
                        bindEvent.errorMsg = response.getMsg();
                        GooglePresenter.this.bindEvent.postValue(bindEvent);
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoData> response) {
                        // Runs whatever the status; null data is ignored because convertToUser
                        // returns null for it.
                        convertToUser(response.data);
                        BindEvent bindEvent = new BindEvent();
                        // Only a status of exactly "success" counts; no message is set here.
                        bindEvent.isSuccess = "success".equals(response.status);
                        GooglePresenter.this.bindEvent.postValue(bindEvent);
                    }
                });

    }


    public void unbindGoogle(int userId) {
        loginService.unBindGoogle(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failures report false without a message.
                        unbindEvent.postValue(false);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        boolean success = "success".equals(response.status);
                        unbindEvent.postValue(success);
                    }
                });

    }
}
