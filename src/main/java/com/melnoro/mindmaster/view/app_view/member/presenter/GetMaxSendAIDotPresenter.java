/*
 * Fetches the account's maximum number of AI dots that can be sent from the member API and
 * publishes it through the getMaxSendAIDot LiveData. fetchMaxSendAIDot runs the request on the IO
 * scheduler, and each callback reduces the outcome to one integer: the server's maxAi value, or 0.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.SendMaxDotData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetMaxSendAIDotPresenter {

    public MutableLiveData<Integer> getMaxSendAIDot = new MutableLiveData<>();

    MemberApiService memberApiService = ServiceFactory.getService(MemberApiService.class);

    public GetMaxSendAIDotPresenter() {
    }

    public void fetchMaxSendAIDot() {
        memberApiService.getMaxSendAIDot()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<SendMaxDotData>>() {
                    @Override
                    public void onFail(BaseResponse baseData) {
                        super.onFail(baseData);
                        // The observer runs on the IO scheduler rather than the main thread, so
                        // postValue is required here. A failed request reports a limit of 0.
                        getMaxSendAIDot.postValue(0);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseData) {
                        // The status is compared case-insensitively, so "SUCCESS" also counts. Any
                        // other status posts 0, the same as a failure.
                        if ("success".equalsIgnoreCase(baseData.status)) {
                            SendMaxDotData data = (SendMaxDotData) baseData.data;
                            getMaxSendAIDot.postValue(data.getMaxAi());
                        } else {
                            getMaxSendAIDot.postValue(0);
                        }
                    }
                });
    }
}
