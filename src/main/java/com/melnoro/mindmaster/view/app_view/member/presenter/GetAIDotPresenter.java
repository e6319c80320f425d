/*
 * Fetches the user's AI point counts for a given version and publishes them as an AIDotEvent on
 * getAIDot. It also stores the balance in default shared preferences under
 * "member_dot_count_balance". The request is both subscribed and observed on IO threads, so the
 * LiveData is updated with postValue rather than setValue.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.AIDotData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class GetAIDotPresenter {
    /**
     * A plain MutableLiveData keeps the last event and delivers it to observers that attach later.
     */
    public MutableLiveData<AIDotEvent> getAIDot = new MutableLiveData<>();
    MemberApiService memberApiService = ServiceFactory.getService(MemberApiService.class);

    public class AIDotEvent extends PresenterBaseEvent {
        /**
         * Counts copied from AIDotData on success and left at 0 on failure; only balance has a
         * getter, so the other fields are read directly by code in the same package.
         */
        int balance;
        int total;
        int gptBalance;
        /**
         * Holds the response's gpt_total_nums.
         */
        int gtpTotal;

        public AIDotEvent(boolean isSuccess, String errorAlert) {
            super(isSuccess, errorAlert);
        }

        public int getBalance() {
            return balance;
        }
    }

    public void fetchAIDot(int version) {
        memberApiService.getAIDot(version).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<AIDotData>>() {
                    @Override
                    public void onFail(BaseResponse response) {
                        super.onFail(response);
                        getAIDot.postValue(new AIDotEvent(false, response.getMsg()));
                    }

                    @Override
                    public void onSuccess(BaseResponse<AIDotData> response) {
                        // Success depends on the status string compared case-insensitively, so
                        // "SUCCESS" and "success" both pass. Any other status posts a failed event
                        // with an empty message and leaves the stored balance unchanged.
                        if ("success".equalsIgnoreCase(response.status)) {
                            AIDotData data = response.data;
                            AIDotEvent event = new AIDotEvent(true, "");
                            event.balance = data.balance;
                            event.total = data.total;
                            event.gptBalance = data.gpt_balance_nums;
                            event.gtpTotal = data.gpt_total_nums;
                            getAIDot.postValue(event);
                            // Only balance is persisted; the total and both GPT counts exist only
                            // in the posted event.
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_dot_count_balance", data.balance);
                        } else {
                            getAIDot.postValue(new AIDotEvent(false, ""));
                        }
                    }
                });
    }
}
