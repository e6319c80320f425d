/*
 * Handles the reply to the subscription-status request. It stores the per-platform membership
 * expiry strings, the server's current time and the fuser flag in default shared preferences. It
 * then decides whether the mobile subscription is active by comparing mobile_exp with now. An
 * active result notifies the listener with the expiry reduced to a day, stores subscription as 1,
 * and posts to the LiveDataBus. A transport failure reports through the second event flag instead.
 */
package com.melnoro.mindmaster.global.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.SharedPreferenceUtil;
import com.example.livedata_bus.LiveDataBus;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SubscriptionImpl$1 implements Callback {
    /**
     * Owning SubscriptionImpl; its listener receives every SubscriptionEvent sent here.
     */
    final SubscriptionImpl this$0;

    public SubscriptionImpl$1(SubscriptionImpl impl) {
        this.this$0 = impl;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        SubscriptionImpl.getListener(this.this$0).onSubscription(new ESubscription.SubscriptionEvent(false, true, false, null));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        // Boxed 0 serves both as the preference default and as the not-subscribed value written
        // back.
        Integer defaultSubscription = Integer.valueOf(0);
        if (responseBody != null) {
            String body = responseBody.string();
            responseBody.close();
            if (!TextUtils.isEmpty(body) && 200 == response.code()) {
                Object json = null;
                try {
                    json = JSON.parse(body);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (json instanceof JSONObject) {
                    JSONObject object = (JSONObject) json;
                    if ("success".equals((String) object.get("status"))) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            String anyExpiry = (String) data.get("exp");
                            String macExpiry = (String) data.get("mac_exp");
                            String linuxExpiry = (String) data.get("linux_exp");
                            String winExpiry = (String) data.get("win_exp");
                            String mobileExpiry = (String) data.get("mobile_exp");
                            String onlineExpiry = (String) data.get("online_exp");
                            String now = (String) data.get("now");
                            // fuser is unboxed directly, so data must carry it as a JSON boolean.
                            boolean fuser = ((Boolean) data.get("fuser")).booleanValue();
                            // All preferences are written before the expiry check, so they hold
                            // the latest reply's values even when the dates later fail to parse.
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "use_fuser", fuser);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_any", anyExpiry);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_linux", linuxExpiry);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_mac", macExpiry);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_win", winExpiry);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_mobile", mobileExpiry);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_online", onlineExpiry);
                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_now_date", now);
                            // Read before the new value is written, so that the comparison in the
                            // active branch can detect a flip: 0 before and 1 after posts the
                            // change event, while 1 before and 1 after does not.
                            int previousSubscription = ((Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", Integer.valueOf(0))).intValue();
                            // The date check is skipped only when both strings are empty. A
                            // ParseException from either parse is logged by the catch below, and
                            // control falls through to the final failure event.
                            if (!(TextUtils.isEmpty(mobileExpiry) && TextUtils.isEmpty(now))) {
                                // Both timestamps must match yyyy-MM-dd HH:mm:ss, parsed in the
                                // app's current locale.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppConfig.getInstance().getCurrentLocale());
                                try {
                                    Date date = simpleDateFormat.parse(mobileExpiry);
                                    // Subscribed while the mobile expiry lies after the server's current time
                                    if (date.after(simpleDateFormat.parse(now))) {
                                        // The same formatter is switched to a date-only pattern,
                                        // so an expiry at any time of day is reported as just its
                                        // day.
                                        simpleDateFormat.applyPattern("yyyy-MM-dd");
                                        String expiryDate = simpleDateFormat.format(date);
                                        SubscriptionImpl.getListener(this.this$0).onSubscription(new ESubscription.SubscriptionEvent(true, false, true, expiryDate));
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 1);
                                        LiveDataBus.getInstance().with("bus_key_is_subscription").post(Boolean.valueOf(true));
                                        // Compares the value just stored with the one read before
                                        // the write.
                                        if (((Integer) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", defaultSubscription)).intValue() != previousSubscription)
                                            LiveDataBus.getInstance().with("bus_key_subscription_change").post(Boolean.valueOf(true));
                                        return;
                                    }
                                    // An expiry that is not after now, including one equal to it,
                                    // counts as not subscribed. The listener gets a successful but
                                    // unsubscribed event, and the stored flag is reset to 0.
                                    SubscriptionImpl.getListener(this.this$0).onSubscription(new ESubscription.SubscriptionEvent(true, false, false, null));
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", defaultSubscription);
                                    LiveDataBus.getInstance().with("bus_key_is_subscription").post(Boolean.valueOf(false));
                                } catch (ParseException parseException) {
                                    parseException.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by any path that did not return, including a null body, a non-200 code, a
        // non-success status, missing data or a parse failure.
        SubscriptionImpl.getListener(this.this$0).onSubscription(new ESubscription.SubscriptionEvent(false, false, false, null));
    }
}
