/*
 * Sends a country change for a user id to the server and, on success, mirrors it into the shared
 * current user and the "country" preference. The request runs and is observed on the IO scheduler,
 * so results go out through postValue on modifyEvent. The response data first passes through
 * convertToUser, which refreshes only the id and tokens, so the country is set separately
 * afterwards.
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

public class ModifyCountryPresenter extends BaseUserPresenter {

    public SingleLiveData<ModifyEvent> modifyEvent = new SingleLiveData<>();

    @NonNull
    protected UserInfoApiService userInfoApiService =
            ServiceFactory.getService(UserInfoApiService.class);

    public void modifyCountry(int userId, String country) {
        userInfoApiService.modifyCountry(userId, country)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<UserInfoData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        // Failures carry the server message with the flag false.
                        modifyEvent.postValue(new ModifyEvent(false, response.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<UserInfoData> response) {
                        convertToUser(response.data);

                        String toastMsg = response.getMsg();

                        // The event's flag comes from the status string, and the event is posted
                        // before the local country update below.
                        ModifyEvent event = new ModifyEvent("success".equals(response.status), toastMsg);

                        modifyEvent.postValue(event);

                        // This uses isSuccess() rather than the status string. The value stored is
                        // the country the caller sent, not one taken from the response.
                        if (response.isSuccess()) {
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "country", country);
                            LoginConst.getInstance().getCurrUser().setCountry(country);
                        }
                    }
                });
    }


    /**
     * Thin wrapper that passes the flag and message to PresenterBaseEvent.
     */
    public class ModifyEvent extends PresenterBaseEvent {
        public ModifyEvent(boolean isSuccess, String toastMsg) {
            super(isSuccess, toastMsg);
        }
    }

}
