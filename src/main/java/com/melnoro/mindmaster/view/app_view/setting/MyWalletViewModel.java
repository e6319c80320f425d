/*
 * Fetches the two wallet figures for the logged-in user and publishes them as LiveData for
 * MyWalletActivity. Each load method reads the current user id from LoginConst, calls
 * UserInfoApiService and, on success, posts the payload into its own LiveData. The coupon request
 * also sends the OkHttp access token, while the income request sends only the id. Failures are
 * handled by BaseDefaultObserver. Null payloads are logged and dropped, so the LiveData keeps its
 * previous value and the screen keeps its previous text.
 */
package com.melnoro.mindmaster.view.app_view.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.CouponData;
import com.melnoro.ednet.retrofit.model.userinfo.IncomeData;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.util.LogUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class MyWalletViewModel extends AndroidViewModel {

    public static final String TAG = "MyWalletViewModel";

    /**
     * Obtained once in the constructor and shared by both load methods.
     */
    protected UserInfoApiService userInfoApiService;

    public final MutableLiveData<IncomeData> incomeDataLiveData = new MutableLiveData<>();
    public final MutableLiveData<CouponData> couponTemplateLiveData = new MutableLiveData<>();

    public MyWalletViewModel(@NonNull Application application) {
        super(application);

        userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
    }

    public void loadCouponTemplate() {

        int userId = LoginConst.getInstance().getUserId();
        String accessToken = OkHttpUtils.getSharedInstance().getAccessToken();

        // Both the request and its callbacks run on an IO thread. That is why results are
        // published with postValue rather than setValue, which may only be called on the main
        // thread.
        userInfoApiService.userCoupontemplate(userId, accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<CouponData>>() {

                    @Override
                    public void onFail(BaseResponse t) {
                        super.onFail(t);
                    }

                    @Override
                    public void onSuccess(BaseResponse res) {

                        // The response is raw-typed, so the payload is cast here; a payload of
                        // another type would throw ClassCastException.
                        CouponData data = (CouponData) res.getData();
                        if (data == null) {
                            LogUtils.logInfo(TAG, "userCouponTemplate, data is null");
                            return;
                        }

                        couponTemplateLiveData.postValue(data);
                    }
                });
    }

    public void loadIncome() {

        int userId = LoginConst.getInstance().getUserId();
        userInfoApiService.userIncome(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<IncomeData>>() {

                    @Override
                    public void onFail(BaseResponse t) {
                        super.onFail(t);
                    }

                    @Override
                    public void onSuccess(BaseResponse res) {

                        IncomeData data = (IncomeData) res.getData();
                        if (data == null) {
                            LogUtils.logInfo(TAG, "userIncome, data is null");
                            return;
                        }

                        // Repeated loads simply replace the value; an observer that is stopped
                        // receives only the latest value when it becomes active again.
                        incomeDataLiveData.postValue(data);
                    }
                });
    }
}
