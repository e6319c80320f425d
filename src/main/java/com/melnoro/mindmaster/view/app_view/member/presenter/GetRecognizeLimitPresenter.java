/*
 * Loads the user's stylus-recognition, to-do and calendar-reminder limits from the member API,
 * adjusts them against the locally stored subscription flag, caches them in default shared
 * preferences, and sends the adjusted values back to the server. loadRecognizeLimit drives the
 * flow: its success callback normalises the three limits, writes them, then calls
 * uploadRecognizeLimit, which forwards to saveRecognizeLimit for the write-back request. The
 * subscription flag it reads is the one SubscriptionPresenter writes, so the limits depend on what
 * that presenter last stored.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.RecognizeLimitData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.melnoro.mindmaster.biz.subscription.SubscriptionUtils;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetRecognizeLimitPresenter {

    public MutableLiveData<RecognizeLimitData> get = new MutableLiveData<>();

    MemberApiService memberApiService = ServiceFactory.getService(MemberApiService.class);

    public GetRecognizeLimitPresenter() {
    }

    public void loadRecognizeLimit(int userId) {

        // An id of 0 returns early without a request, which leaves the stored limits untouched.
        if (userId == 0) {
            return;
        }

        memberApiService.recognizeLimit(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<RecognizeLimitData>>() {
                    @Override
                    public void onFail(BaseResponse baseData) {
                        // Failure only runs the base observer's handling, and the cached limits
                        // keep their previous values.
                        super.onFail(baseData);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseData) {
                        if ("success".equalsIgnoreCase(baseData.status)) {
                            RecognizeLimitData data = (RecognizeLimitData) baseData.data;

                            int stylusLimit = data.getStylus_recog_limit();
                            int todoLimit = data.getTodo_set_limit();
                            int calendarLimit = data.getCalendar_remind_limit();

                            //如果是订阅vip的会员， 不限制功能的接口使用次数
                            Integer subscription = (Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
                            // A stored subscription value above 0 replaces all three limits with
                            // -1. The clamp in the other branch can never produce that value, so
                            // readers can tell it apart from a real count. Otherwise negative
                            // values are raised to 0: a server stylus limit of -3 becomes 0, while
                            // 5 stays 5.
                            if (subscription > 0) {
                                stylusLimit = -1;
                                todoLimit = -1;
                                calendarLimit = -1;
                            }else {
                                stylusLimit = Math.max(stylusLimit,0);
                                todoLimit = Math.max(todoLimit,0);
                                calendarLimit = Math.max(calendarLimit,0);
                            }

                            // The map is serialised to JSON and sent as the limit config. It uses
                            // the same keys as the preference entries written below.
                            Map<String, Integer> map = new HashMap<>();
                            map.put("stylus_recog_limit", stylusLimit);
                            map.put("todo_set_limit", todoLimit);
                            map.put("calendar_remind_limit", calendarLimit);


                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", stylusLimit);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "todo_set_limit", todoLimit);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "calendar_remind_limit", calendarLimit);

                            // The write-back takes the user id from LoginConst instead of the
                            // userId argument. It sends the stylus limit on its own as well as
                            // inside the JSON config.
                            uploadRecognizeLimit(GetRecognizeLimitPresenter.this, LoginConst.getInstance().getUserId(), stylusLimit, GsonParser.toJson(map));
                        } else {
                            // A non-success status hands off to
                            // SubscriptionUtils.resetDefaultLimits instead of writing server
                            // values.
                            SubscriptionUtils.resetDefaultLimits();
                        }
                    }
                });

    }

    public static void uploadRecognizeLimit(GetRecognizeLimitPresenter getRecognizeLimitPresenter, int userId, int stylusRecogLimit, String limitConfig) {
        getRecognizeLimitPresenter.saveRecognizeLimit(userId, stylusRecogLimit, limitConfig);
    }


    /**
     * Passes the same user id in both id positions of setRecognizeLimit. Both callbacks are empty,
     * so the outcome of the write-back is not reported anywhere.
     */
    public final void saveRecognizeLimit(int userID, int limit, String limitConfig) {
        memberApiService.setRecognizeLimit(userID, userID, limit, limitConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<RecognizeLimitData>>() {
                    @Override
                    public void onFail(BaseResponse baseData) {
                    }

                    @Override
                    public void onSuccess(BaseResponse baseData) {

                    }
                });
    }
}
