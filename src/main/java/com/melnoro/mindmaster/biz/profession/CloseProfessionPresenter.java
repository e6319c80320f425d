/*
 * Asks the profession service to close the profession setting on RxJava's io scheduler, passing
 * the constant 2, the same value the view model writes as source when submitting professions.
 */
package com.melnoro.mindmaster.biz.profession;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.ProfessionService;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class CloseProfessionPresenter {

    @NonNull
    protected ProfessionService professionService;

    public CloseProfessionPresenter() {
        professionService =
                ServiceFactory.getService(ProfessionService.class);
    }

    @SuppressLint("CheckResult")
    public void closeProfession(){
        // Neither callback publishes an event, so this presenter exposes no result to callers; the
        // failure path only delegates to BaseDefaultObserver.
        professionService.closeProfession(2)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>(){


                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                    }
                });
    }
}
