/*
 * Lets the logged-in user submit a chosen strategy type and reads back the stored one. The fetched
 * value is cached in shared preferences per user id and posted to strategyTypeData.
 * refreshSellInfo starts the seller info fetch in GetSellUserInfoPresenter and the strategy fetch
 * together, and the two requests complete independently. All network callbacks run on IO threads.
 */
package com.melnoro.mindmaster.view.app_view.sell;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.sell.StragetyTypeData;
import com.melnoro.ednet.retrofit.service.sell.SellService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class SellViewModel extends AndroidViewModel {

    private SingleLiveData<Integer> strategyTypeData = new SingleLiveData<>();
    public GetSellUserInfoPresenter getSellUserInfoPresenter = new GetSellUserInfoPresenter();

    public SellViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the same live data as getStrategyLiveData, but with its Integer type.
     */
    public static SingleLiveData<Integer> getStrategyTypeData(SellViewModel sellViewModel) {
        return sellViewModel.strategyTypeData;
    }

    public static int getSavedStrategyId() {
        int userId = LoginConst.getInstance().getUserId();
        // The key embeds the user id, e.g. user 42 reads "doc_user_cps_strategy_id_42". The result
        // is -1 when nothing has been stored for that user.
        return (int) SharedPreferenceUtil.getDocumentConfig(AppConfig.getApplication(), "doc_user_cps_strategy_id_" + userId, -1);
    }

    public void submitStrategy(int strategy) {
        StragetyTypeData stragetyTypeData = new StragetyTypeData();
        stragetyTypeData.setStrategyType(strategy);
        SellService sellService = createSellService();
        sellService.chooseStrategy(stragetyTypeData.toRequestBody()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse>() {
            @Override
            public void onFail(BaseResponse baseResponse) {
                super.onFail(baseResponse);
                // For non-200 replies the error body is expected as a JSON string in data and is
                // parsed again to reach the server's code and message.
                if (baseResponse.getHttpCode() != 200) {
                    BaseResponse message = GsonParser.fromJson((String) baseResponse.data, BaseResponse.class);
                    // Code 4025 ends the handling with no toast and no log.
                    if (message.getCode() == 4025) {
                        return;
                    }
                    // A non-blank server message is shown and handling stops without logging; a
                    // blank one falls through to the generic message below.
                    if (!StringUtils.isBlank(message.getMsg())) {
                        ToastUtils.showShortToast(message.getMsg());
                        return;
                    }
                }
                ToastUtils.showShortToast(baseResponse.getMsg());
                LogUtils.logInfo("SellViewModel", GsonParser.toJson(baseResponse));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogUtils.logInfo("SellViewModel", GsonParser.toJson(baseResponse));
            }
        });
    }

    /**
     * Final, so subclasses cannot swap the service used by both requests.
     */
    public final SellService createSellService() {
        return ServiceFactory.getService(SellService.class);
    }

    public void refreshSellInfo() {
        getSellUserInfoPresenter.fetchSellUserInfo(LoginConst.getInstance().getUserId(), "Bearer " + LoginConst.getInstance().getToken());
        fetchUserStrategy();
    }

    public SingleLiveData getStrategyLiveData() {
        return strategyTypeData;
    }

    public void fetchUserStrategy() {
        int userId = LoginConst.getInstance().getUserId();
        // A logged-out user id of 0 skips the request, leaving the cached value and live data
        // unchanged.
        if (userId == 0) {
            return;
        }
        SellService sellService = createSellService();
        // userId is captured before the request, so the reply is stored under the user who started
        // it.
        sellService.getUserChooseStrategy().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<StragetyTypeData>>() {
            @Override
            public void onFail(BaseResponse baseResponse) {
                super.onFail(baseResponse);
                LogUtils.logInfo("SellViewModel", GsonParser.toJson(baseResponse));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogUtils.logInfo("SellViewModel", GsonParser.toJson(baseResponse));
                // A reply with no data leaves both the preference and the live data unchanged.
                if (baseResponse.getData() != null) {
                    SharedPreferenceUtil.putDocumentConfig(AppConfig.getApplication(), "doc_user_cps_strategy_id_" + userId, ((StragetyTypeData) baseResponse.getData()).getStrategyType());
                    getStrategyTypeData(SellViewModel.this).postValue(((StragetyTypeData) baseResponse.getData()).getStrategyType());
                }

            }
        });
    }
}
