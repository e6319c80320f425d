/*
 * Sends a new profession entry to the profession service and reports the outcome through
 * addProfessionEvent. submitProfession turns the given fastjson object into a JSON request body
 * and runs the call on RxJava's io scheduler. Each callback wraps the response's success flag and
 * message in an AddProfessionEvent, and a failure with code 331001 also carries the response data
 * as sensitive words.
 */
package com.melnoro.mindmaster.biz.profession;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.ProfessionService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import okhttp3.RequestBody;

public class AddProfessionPresenter {

    @NonNull
    protected ProfessionService professionService;
    public SingleLiveData<AddProfessionEvent> addProfessionEvent;

    public AddProfessionPresenter() {
        addProfessionEvent = new SingleLiveData<>();
        professionService =
                ServiceFactory.getService(ProfessionService.class);
    }

    @SuppressLint("CheckResult")
    public void submitProfession(JSONObject jsonObject){
        RequestBody requestBody = RequestBody.create(NetRequestOKHttp.JSON_TYPE, jsonObject.toString());
        // Both subscribing and observing use io threads, so the callbacks run off the main thread
        // and publish with postValue.
        professionService.addProfession(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>(){

                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        String sensitiveWords = null;
                        // code 331001: the response data carries the sensitive words
                        if (baseResponse.getCode() == 331001) {
                            // The cast assumes the data is a String for this code; any other type
                            // would throw ClassCastException here.
                            sensitiveWords = (String) baseResponse.getData();
                        }
                        addProfessionEvent.postValue(new AddProfessionEvent(false, baseResponse.getMsg(), sensitiveWords));
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // The flag comes from the response, so a success callback can still
                        // publish isSuccess false; sensitiveWords is null on this path.
                        addProfessionEvent.postValue(new AddProfessionEvent(data.isSuccess(), data.getMsg(), null));
                    }
                });
    }

    /**
     * Non-static inner class, so it is created through a presenter instance.
     */
    public class AddProfessionEvent extends PresenterBaseEvent {
        String sensitiveWords;

        public AddProfessionEvent(boolean isSuccess, String msg, String sensitiveWords) {
            super(isSuccess, msg);
            this.sensitiveWords = sensitiveWords;
        }

        public String getSensitiveWords() {
            return sensitiveWords;
        }
    }
}
