/*
 * Connects the account-cancellation screen to the network. It asks WsGetTokenPresenter for a
 * token, uses the token to request the cancellation page URL, and later requests the deletion
 * itself. Results come back through a DeleteAccountListener handed to DeleteAccountPresenterImpl.
 * They are posted into two SingleLiveData fields that the activity observes, using postValue so
 * they can be delivered from any thread.
 */
package com.melnoro.mindmaster.global.account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.mindmaster.global.event.EWSEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.setting.WsGetTokenPresenter;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.DeviceInfoUtils;
import com.example.livedata_bus.SingleLiveData;

public class CancelCountModel extends AndroidViewModel {
    DeleteAccountPresenter deleteAccountPresenter;
    DeleteAccountListener listener;
    private SingleLiveData<Boolean> deleteAccount = new SingleLiveData<>();
    private SingleLiveData<String> deleteAccountUrl = new SingleLiveData<>();
    WsGetTokenPresenter wsGetTokenPresenter = new WsGetTokenPresenter();

    public CancelCountModel(@NonNull Application application) {
        super(application);
        listener = new DeleteAccountListener() {
            @Override
            public void onRefreshTokenResult(EWSEvent.RefreshTokenEvent event) {
                if (event.isSuccess()) {
                    requestCancelAccountUrl(event.getAccessToken());
                } else {
                    // A refresh failure not caused by the network posts true, which the activity
                    // handles like a finished deletion: it logs out and closes. A network failure
                    // posts false, which the activity ignores.
                    boolean isNoNet = !event.isHasNetError();
                    getDeleteAccountResultFrom(CancelCountModel.this).postValue(isNoNet);
                }
            }

            @Override
            public void onCancelAccountUrlResult(EWSEvent.CancelAccountUrlEvent event) {
                // A failed request posts null, so the activity sees an empty string only when a
                // successful response carried an empty URL.
                getAccountUrlResultFrom(CancelCountModel.this).postValue(event.isSuccess() ? event.getUrl() : null);
            }

            @Override
            public void onDeleteAccountResult(EWSEvent.DeleteAccountEvent event) {
                getDeleteAccountResultFrom(CancelCountModel.this).postValue(event.isSuccess());
            }
        };
        deleteAccountPresenter = new DeleteAccountPresenterImpl(listener);
    }

    /**
     * Static accessors used by the anonymous listener; they return the same objects as the
     * instance getters below.
     */
    public static SingleLiveData getDeleteAccountResultFrom(CancelCountModel model) {
        return model.deleteAccount;
    }

    public static SingleLiveData getAccountUrlResultFrom(CancelCountModel model) {
        return model.deleteAccountUrl;
    }

    public void requestDeleteAccount() {
        deleteAccountPresenter.deleteAccount(LoginConst.getInstance().getUserId());
    }

    /**
     * Sends the logged-in user id together with the token, device name and device id.
     */
    public void requestCancelAccountUrl(String token) {
        deleteAccountPresenter.requestCancelAccountUrl(LoginConst.getInstance().getUserId(), token,
                AppConfig.getInstance().getDeviceName(), DeviceInfoUtils.getDeviceId(AppConfig.getApplication()));
    }

    public SingleLiveData getDeleteAccountResult() {
        return deleteAccount;
    }

    public SingleLiveData getAccountUrlResult() {
        return deleteAccountUrl;
    }

    public void requestRefreshToken() {
        wsGetTokenPresenter.requestToken();
    }
}
