/*
 * Loads the paged profession catalogue and the current user's saved profession. loadProfessionList
 * calls getProfessionList and publishes a ProfessionEvent through registerEvent.
 * loadUserProfession calls getProfessionData and writes the user's occupation and industry into
 * shared preferences instead of publishing an event. Both methods apply the same language-code
 * rewrite before the call and run the request and its callbacks on RxJava's io scheduler.
 */
package com.melnoro.mindmaster.biz.profession;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melnoro.eddata2.entity.AreaType;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.ProfessionData;
import com.melnoro.ednet.retrofit.model.userinfo.ProfessionUserData;
import com.melnoro.ednet.retrofit.service.userinfo.ProfessionService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GetProfessionListPresenter {

    @NonNull
    protected ProfessionService professionService;
    public SingleLiveData<ProfessionEvent> registerEvent;
    public SingleLiveData<ProfessionUserData> professionUserData;

    public GetProfessionListPresenter() {
        registerEvent = new SingleLiveData<>();
        professionUserData = new SingleLiveData<>();
        professionService =
                ServiceFactory.getService(ProfessionService.class);
    }

    @SuppressLint("CheckResult")
    public void loadProfessionList(int page, String lang){
        // A match with the lowercased JP string is sent as "ja", a match with the lowercased PT
        // string as "pt-br", and everything else goes through unchanged.
        if (Objects.equals(lang, AreaType.JP.getStr().toLowerCase())) {
            lang = "ja";
        } else if (Objects.equals(lang, AreaType.PT.getStr().toLowerCase())) {
            lang = "pt-br";
        }
        // page is passed straight through with the constant 2; no bounds are checked here.
        professionService.getProfessionList(page, 2, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<List<ProfessionData>>>(){

                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // A failure still publishes a non-null, empty list, so observers can read
                        // getDataList without a null check.
                        registerEvent.postValue(new ProfessionEvent(false, baseResponse.getMsg(), new ArrayList<ProfessionData>()));
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // A null payload is replaced by an empty list for the same reason;
                        // otherwise the data is cast unchecked to List<ProfessionData>.
                        registerEvent.postValue(new ProfessionEvent(data.isSuccess(), data.getMsg(), (List<ProfessionData>) (data.data == null ? new ArrayList<ProfessionData>() : data.data)));
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void loadUserProfession(int source, String lang){
        if (Objects.equals(lang, AreaType.JP.getStr().toLowerCase())) {
            lang = "ja";
        } else if (Objects.equals(lang, AreaType.PT.getStr().toLowerCase())) {
            lang = "pt-br";
        }
        // Unlike loadProfessionList, this has no event: results only reach the app through the
        // preferences written below, and a failure leaves the stored values as they were.
        professionService.getProfessionData(source, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse<ProfessionUserData>>(){
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                    }

                    @Override
                    public void onSuccess(BaseResponse userProfession) {
                        // Nothing is stored unless the response reports success and carries data.
                        if (userProfession.isSuccess() && userProfession.getData() != null) {
                            String career = ((ProfessionUserData)userProfession.getData()).getCareer();
                            String custom_career = ((ProfessionUserData)userProfession.getData()).getCustom_career();
                            String industry = ((ProfessionUserData)userProfession.getData()).getIndustry();
                            String custom_industry = ((ProfessionUserData)userProfession.getData()).getCustom_industry();

                            // For each pair the standard value wins over the custom one, and
                            // TextUtils.isEmpty treats null and "" alike. Example: career null
                            // with custom_career "Chef" stores "Chef"; career "Doctor" with
                            // custom_career "Chef" stores "Doctor"; both empty writes nothing, so
                            // an older stored occupation stays.
                            if (!(TextUtils.isEmpty(career) && TextUtils.isEmpty(custom_career))) {
                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "user_occupation", TextUtils.isEmpty(career)? custom_career: career);
                            }
                            if (!(TextUtils.isEmpty(industry) && TextUtils.isEmpty(custom_industry))) {
                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "user_industry", TextUtils.isEmpty(industry)? custom_industry: industry);
                            }
                        }

                    }
                });
    }

    /**
     * Carries the page of professions alongside the base success flag and message; on every path
     * of this presenter the list is non-null.
     */
    public class ProfessionEvent extends PresenterBaseEvent {
        List<ProfessionData> dataList;

        public ProfessionEvent(boolean isSuccess, String msg, List<ProfessionData> dataList) {
            super(isSuccess, msg);
            this.dataList = dataList;
        }

        public List<ProfessionData> getDataList() {
            return dataList;
        }
    }
}
