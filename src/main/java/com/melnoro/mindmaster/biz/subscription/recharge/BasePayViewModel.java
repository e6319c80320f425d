/*
 * Loads the AI recharge price options for the pay screens. fetchRechargeAIConfig requests them on
 * an io thread, switches to the main thread and publishes the list through rechargeAIListData,
 * which the screen observes. The API service is created lazily and shared with subclasses through
 * getPayApiService.
 */
package com.melnoro.mindmaster.biz.subscription.recharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.RechargeAIData;
import com.melnoro.ednet.retrofit.service.member.PayApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class BasePayViewModel extends AndroidViewModel {
    /**
     * Receives only successful results, because onFail leaves everything to the base observer, so
     * a failed request posts nothing here.
     */
    private SingleLiveData<List<RechargeAIData>> rechargeAIListData = new SingleLiveData<>();

    public BasePayViewModel(@NonNull Application application) {
        super(application);
    }

    public void fetchRechargeAIConfig() {
        getPayApiService().getAiRechargeConfig()
                          .subscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseDefaultObserver<BaseResponse<List<RechargeAIData>>>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // The raw BaseResponse exposes data as an untyped field, so it is cast back to the
                // list type.
                getRechargeAIListData().postValue((List<RechargeAIData>) baseResponse.data);
            }

            @Override
            public void onFail(BaseResponse baseResponse) {
                super.onFail(baseResponse);
            }
        });
    }

    private PayApiService payApiService = null;

    /**
     * Built through ServiceFactory on first use and reused for every later request from this view
     * model, including the payment calls in PayViewModel.
     */
    public PayApiService getPayApiService() {
        if (payApiService == null) {
            payApiService = ServiceFactory.getService(PayApiService.class);
        }
        return payApiService;
    }

    public SingleLiveData<List<RechargeAIData>> getRechargeAIListData() {
        return rechargeAIListData;
    }
}
