/*
 * Fetches seller information for a user and keeps the logged-in user's seller level in static
 * fields shared by every presenter instance. isSellerLevel reads that shared level. Each fetch
 * reports its outcome as a SellUserInfoEvent on sellUserEvent. The request runs and completes on
 * IO threads, so results are delivered with postValue.
 */
package com.melnoro.mindmaster.view.app_view.sell;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sell.SellUserInfo;
import com.melnoro.ednet.retrofit.service.sell.SellService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetSellUserInfoPresenter {
    /**
     * Starts at 1, which isSellerLevel treats as a seller before any fetch has completed.
     */
    public static int CurrentUserLevel = 1;
    /**
     * Id of the user whose level is held in CurrentUserLevel; stays 0 until a matching fetch
     * succeeds.
     */
    public static int CurrUserId;

    public SingleLiveData<SellUserInfoEvent> sellUserEvent = new SingleLiveData<>();

    public static boolean isSellerLevel() {
        // Levels 1 and 2 count as seller; 0, which fetchSellUserInfo sets while a new user's level
        // is unknown, and any other value do not.
        return CurrentUserLevel == 1 || CurrentUserLevel == 2;
    }

    protected @NonNull
    SellService sellService;

    public GetSellUserInfoPresenter() {
        sellService = ServiceFactory.getService(SellService.class);
    }

    public void fetchSellUserInfo(int userId, String authorization) {
        if (LoginConst.getInstance().getUserId() == userId) {
            // When the logged-in user differs from the one whose level is cached, the level drops
            // to 0 until this user's own response arrives.
            if (CurrUserId != userId) {
                CurrentUserLevel = 0;
            }
        }
        // Id 0 sends no request, but the reset above has already been applied.
        if (userId == 0) {
            return;
        }
        sellService.getSellUserInfo(userId, authorization).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<SellUserInfo>>() {
            @Override
            public void onFail(BaseResponse baseResponse) {
                super.onFail(baseResponse);
                sellUserEvent.postValue(new SellUserInfoEvent(false, baseResponse.getMsg()));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The event's success flag comes from the response status being exactly "success",
                // not from reaching onSuccess.
                SellUserInfoEvent sellUserInfoEvent = new SellUserInfoEvent("success".equals(baseResponse.status), baseResponse.getMsg());
                // The static level is updated only when the response is for the logged-in user, so
                // fetching another user's info leaves it untouched.
                if (((SellUserInfo) baseResponse.data).getUser_id() == LoginConst.getInstance().getUserId()) {
                    CurrentUserLevel = ((SellUserInfo) baseResponse.data).getLevel();       //仅当当前登陆用户与刷新的一样时，设置
                    CurrUserId = userId;
                }
                sellUserEvent.postValue(sellUserInfoEvent);
            }
        });
    }


    public static class SellUserInfoEvent extends PresenterBaseEvent {
        public SellUserInfoEvent(boolean success, String msg) {
            super(success, msg);
        }
    }
}
