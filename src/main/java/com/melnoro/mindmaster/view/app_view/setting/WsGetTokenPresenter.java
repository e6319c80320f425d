/*
 * Fetches an access token from the user info API service and publishes it, with the success flag
 * and server message, as a GetTokenEvent on getCodeEvent. The request and its callbacks run on the
 * io scheduler, so each event is posted from a background thread. A caller starts the flow with
 * requestToken and reads getAccessToken from the event it receives.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.WsTokenData;
import com.melnoro.ednet.retrofit.service.userinfo.WSUserInfoApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleMutableLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class WsGetTokenPresenter {

    WSUserInfoApiService wsUserApiService = ServiceFactory.getService(WSUserInfoApiService.class);

    public SingleMutableLiveData<GetTokenEvent> getCodeEvent = new SingleMutableLiveData<>();

    public class GetTokenEvent extends PresenterBaseEvent {
        String accessToken;

        public GetTokenEvent(boolean isSuccess, String accessToken, String msg) {
            super(isSuccess, msg);
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    public void requestToken() {
        wsUserApiService.obtainWSToken()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<WsTokenData>>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A failure always yields a null token, so observers must check the
                        // success flag or the token for null before using it.
                        getCodeEvent.postValue(new GetTokenEvent(baseResponse.isSuccess(), null, baseResponse.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The untyped response's data is cast to WsTokenData. When the server
                        // sends no data, the token is null even if the response reports success.
                        getCodeEvent.postValue(new GetTokenEvent(baseResponse.isSuccess(), baseResponse.data != null ? ((WsTokenData) baseResponse.data).getAccess_token() : null, baseResponse.getMsg()));
                    }
                });
    }
}
