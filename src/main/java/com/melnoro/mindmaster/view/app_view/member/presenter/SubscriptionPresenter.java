/*
 * Fetches the user's membership state from the member API, stores the per-platform expiry strings
 * and derived flags in default shared preferences, and publishes a SubscriptionEvent followed by a
 * bus notification. fetchSubscription drives the flow. On success it compares each expiry with the
 * server's "now" through isExpired, then writes the mobile result via saveSubscriptionStatus and
 * writeSubscriptionPrefs, and the note result via saveRefuelStatus and writeRefuelPrefs. The
 * "subscription" preference written here is the one GetRecognizeLimitPresenter reads to lift usage
 * limits. The static helpers only forward to the instance methods.
 */
package com.melnoro.mindmaster.view.app_view.member.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.SubscriptionData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.melnoro.mindmaster.biz.subscription.VipExpireReminderHelper;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SubscriptionPresenter {
    public MutableLiveData<SubscriptionEvent> getMemberEvent = new MutableLiveData<>();

    MemberApiService memberApiService = ServiceFactory.getService(MemberApiService.class);


    public SubscriptionPresenter() {
    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and returns true only when the first is strictly
     * later than the second. An expiry one second after the reference returns true, while an equal
     * time returns false. Empty input, an unparsable string or a null first date all yield false.
     * Callers pass (expiry, now), so true means the membership is still running.
     */
    public final boolean isExpired(String time1, String time2) {
        if (!TextUtils.isEmpty(time1) && !TextUtils.isEmpty(time2)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date date1 = sdf.parse(time1);
                Date date2 = sdf.parse(time2);
                if (date1 != null) {
                    return date1.after(date2);
                }
                return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Sets "subscription" to 1 or 0. Only when active does it store the yyyy-MM-dd expiry as the
     * end date; otherwise that entry is cleared to an empty string.
     */
    public final void writeSubscriptionPrefs(boolean expiredAfterNow, String expDateTime) {
        Date mmExpDate = parseDate(expDateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A null parse result from empty or malformed input formats to an empty string.
        String expDate = mmExpDate != null ? sdf.format(mmExpDate) : "";
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", expiredAfterNow ? 1 : 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", expiredAfterNow ? expDate : "");
        // Date.getYear counts from 1900, so the exact end time is stored, in epoch milliseconds,
        // only for years more than 70 past that. It is written regardless of expiredAfterNow,
        // under the VipExpireReminderHelper key.
        if (mmExpDate != null && mmExpDate.getYear() > 70) {
            SharedPreferenceUtil.putDefaultPreference(
                AppConfig.getApplication(),
                VipExpireReminderHelper.getEndDetailTimerKey(),
                mmExpDate.getTime()
            );
        }
    }

    /**
     * Follows the same pattern as writeSubscriptionPrefs, but for the note (refuel) membership and
     * its own keys, and it stores no millisecond end time.
     */
    public final void writeRefuelPrefs(boolean expiredAfterNow, String expDateTime) {
        Date mmExpDate = parseDate(expDateTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String expDate = mmExpDate != null ? sdf.format(mmExpDate) : "";
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription_refuel", expiredAfterNow ? 1 : 0);
        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_member_refuel_end_timer", expiredAfterNow ? expDate : "");
    }

    /**
     * Returns null for empty or unparsable input, so callers must check for null. The pattern
     * matches the one isExpired uses.
     */
    public final Date parseDate(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * An id of 0 returns without a request, so no event is posted and no preference changes.
     */
    public void fetchSubscription(int userId) {

        if (userId == 0) {
            return;
        }

        // Both callbacks run on the IO scheduler, which is why every LiveData update below uses
        // postValue.
        memberApiService.getSubscription(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseResponse<SubscriptionData>>() {
                    @Override
                    public void onFail(BaseResponse baseData) {
                        super.onFail(baseData);
                        // Failure posts an unsuccessful event with the server message. No
                        // preferences change and the bus is not notified.
                        SubscriptionEvent event = new SubscriptionEvent(false, baseData.getMsg());
                        getMemberEvent.postValue(event);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseData) {

                        SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);

                        // The event's state mirrors the case-insensitive status check, so
                        // observers receive an event for either outcome.
                        boolean check = "success".equalsIgnoreCase(baseData.status);
                        SubscriptionEvent event = new SubscriptionEvent(check, baseData.getMsg());
                        if (check) {
                            SubscriptionData data = (SubscriptionData) baseData.data;

                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "use_fuser", data.isFuser());


                            // The raw server strings are cached as they are, before any
                            // comparison. Readers of these keys get the server's format, not the
                            // derived flags.
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_any", data.getExp());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_linux", data.getLinux_exp());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_mac", data.getMac_exp());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_win", data.getWin_exp());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_mobile", data.getMobile_exp());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_online", data.getOnline_exp());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_now_date", data.getNow());
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_note", data.getNote_exp());

                            // Each flag is true when that platform's expiry lies after the
                            // server's now. exp_any ANDs five platforms, so it is true only when
                            // mobile, mac, win, online and linux are all active; a single expired
                            // platform makes it false. The note expiry is checked separately.
                            boolean mobileExp = isExpired(data.getMobile_exp(), data.getNow());
                            boolean exp_any = mobileExp;
                            exp_any &= isExpired(data.getMac_exp(), data.getNow());
                            exp_any &= isExpired(data.getWin_exp(), data.getNow());
                            exp_any &= isExpired(data.getOnline_exp(), data.getNow());
                            exp_any &= isExpired(data.getLinux_exp(), data.getNow());

                            boolean noteExp = isExpired(data.getNote_exp(), data.getNow());

                            event.isAllPlatform = exp_any;
                            event.isLifeTime = data.isFuser();
                            event.isMobileMember = mobileExp;
                            // Only the mobile result drives the subscription flag and the end
                            // dates, while exp_any feeds the event alone. The mobile flag also
                            // goes to the app-wide view model.
                            saveSubscriptionStatus(SubscriptionPresenter.this, mobileExp, data.getMobile_exp());
                            saveRefuelStatus(SubscriptionPresenter.this, noteExp, data.getNote_exp());
                            AppConfig.getInstance().getAppViewModel().setSubscriptionState(mobileExp);
                        }else if (baseData.httpCode == 404) {
                            //重置会员数据
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 0);
                        }
                        // Posting happens after the branches, so success, other statuses and a 404
                        // (which only resets "subscription" to 0) all reach observers and then
                        // trigger the bus notification.
                        getMemberEvent.postValue(event);
                        //返回订阅信息
                        LiveDataBus.getInstance().with("bus_key_subscription_change").post(true);


                    }
                });

    }

    /**
     * isLifeTime and isAllPlatform have no getters, so only code in this package can read them.
     * isMobileMember has a public getter.
     */
    public class SubscriptionEvent extends PresenterBaseEvent {
        boolean isLifeTime;
        boolean isMobileMember;
        boolean isAllPlatform;

        public SubscriptionEvent(boolean state, String msg) {
            super(state, msg);
        }

        public boolean isMobileMember() {
            return isMobileMember;
        }

    }

    /**
     * Static forwarders. The exp_any parameter receives the mobile-only flag from
     * fetchSubscription.
     */
    public static void saveSubscriptionStatus(SubscriptionPresenter subscriptionPresenter, boolean exp_any, String exp_timer) {
        subscriptionPresenter.writeSubscriptionPrefs(exp_any, exp_timer);
    }

    public static void saveRefuelStatus(SubscriptionPresenter subscriptionPresenter, boolean noteMember, String noteExpDateTime) {
        subscriptionPresenter.writeRefuelPrefs(noteMember, noteExpDateTime);
    }

    /**
     * Keeps isExpired's argument order: the expiry first, then the reference time.
     */
    public static boolean checkExpired(SubscriptionPresenter subscriptionPresenter, String exp, String now) {
        return subscriptionPresenter.isExpired(exp, now);
    }
}
