/*
 * Fetches the profession display data for a language and publishes it through
 * enableProfessionEvent as a ProfessionEvent. enableProfession first rewrites two language codes,
 * then calls showProfession with the constant 2 on RxJava's io scheduler. Failures publish a false
 * event with no data; successes publish the response's own flag, message and payload.
 */
package com.melnoro.mindmaster.biz.profession;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.EnableProfessionData;
import com.melnoro.ednet.retrofit.service.userinfo.ProfessionService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;

public class EnableProfessionPresenter {

    @NonNull
    protected ProfessionService professionService;
    public SingleLiveData<ProfessionEvent> enableProfessionEvent;

    public EnableProfessionPresenter() {
        enableProfessionEvent = new SingleLiveData<>();
        professionService =
                ServiceFactory.getService(ProfessionService.class);
    }

    @SuppressLint("CheckResult")
    public void enableProfession(String lang){
        // Only exact matches are rewritten: a lang equal to the lowercased JP area string becomes
        // "ja", one equal to the lowercased PT string becomes "pt-br", and any other value,
        // including null, is sent unchanged. The view model lowercases its language code before
        // calling, which is why the comparison uses toLowerCase.
        if (Objects.equals(lang, AreaType.JP.getStr().toLowerCase())) {
            lang = "ja";
        } else if (Objects.equals(lang, AreaType.PT.getStr().toLowerCase())) {
            lang = "pt-br";
        }
        professionService.showProfession(2, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<EnableProfessionData>>(){

                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        enableProfessionEvent.postValue(new ProfessionEvent(false, baseResponse.getMsg(), null));
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // The payload is cast to EnableProfessionData and may be null, so
                        // observers should check getData before use.
                        enableProfessionEvent.postValue(new ProfessionEvent(data.isSuccess(), data.getMsg(), (EnableProfessionData) data.data));
                    }
                });
    }

    public class ProfessionEvent extends PresenterBaseEvent {

        EnableProfessionData data;

        public ProfessionEvent(boolean isSuccess, String msg, EnableProfessionData data) {
            super(isSuccess, msg);
            this.data = data;
        }

        public EnableProfessionData getData() {
            return data;
        }
    }
}
