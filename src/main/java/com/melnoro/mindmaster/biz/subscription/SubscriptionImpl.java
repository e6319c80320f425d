/*
 * Implements the Subscription operations by sending requests through one NetRequestSubscription
 * and turning each JSON reply into an ESubscription event for the listener given to the
 * constructor. Several replies also update shared preferences and LiveDataBus channels.
 * setMemberInfo chains into fetchRecognizeLimit, which in turn calls updateSubscription, so a
 * membership refresh ends by sending recomputed usage limits back to the server. The package's
 * callback classes reach the listener through the static getListener accessor. Member lists
 * fetched through the retrofit MemberApiService are published on a SingleLiveData instead of the
 * listener.
 */
package com.melnoro.mindmaster.biz.subscription;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.data.Discount;
import com.melnoro.edbean.data.EDActivities;
import com.melnoro.edbean.event.ESubscription;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetSubscriptionApi;
import com.melnoro.ednet.request.NetRequestSubscription;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.member.MemberData;
import com.melnoro.ednet.retrofit.service.member.MemberApiService;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SubscriptionImpl implements Subscription {
    /**
     * Shared by every network call here except fetchMemberList, which goes through the retrofit
     * service.
     */
    private final NetRequestSubscription request;
    /**
     * Receives every event produced here and by the package callbacks; it is fixed at
     * construction.
     */
    private final SubscriptionListener listener;
    /**
     * Holds the latest member list posted by fetchMemberList; exposed both by the static accessor
     * and by getMemberDataLiveData.
     */
    private SingleLiveData<List<MemberData>> memberDataList = new SingleLiveData<>();

    /**
     * Each instance creates its own request object. The listener must be non-null, since every
     * reply path calls it without a check.
     */
    public SubscriptionImpl(SubscriptionListener listener) {
        request = new NetRequestSubscription();
        this.listener = listener;
    }

    /**
     * Static accessor that lets the callback classes in this package notify the owner's listener.
     */
    public static SubscriptionListener getListener(SubscriptionImpl impl) {
        return impl.listener;
    }

    /**
     * Static twin of getMemberDataLiveData, returning the same instance.
     */
    public static SingleLiveData<List<MemberData>> getMemberDataList(SubscriptionImpl impl) {
        return impl.memberDataList;
    }

    /**
     * Asks subscribeProduct for a price quote for type and memberType and reports the price,
     * discount and description through onRealPrice. memberType is echoed back in the success
     * event.
     */
    @Override
    public void setLimit(int type, int memberType) {
        request.subscribeProduct(type, memberType, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                // Defaults reported when data lacks a key: both prices are 0 and the description
                // is empty.
                float ori_price = 0, price = 0;
                String description = "";
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            // Parse errors are only printed; a null o fails the instanceof test
                            // and leads to the failure event.
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                                JSONObject object = (JSONObject) o;
                                String status = String.valueOf(object.get("status"));
                                if ("success".equals(status)) {
                                    JSONObject data = null;
                                    if (object.containsKey("data")) {
                                        data = object.getJSONObject("data");
                                    }
                                    if (null != data) {
                                        if (data.containsKey("price")) {
                                            price = data.getFloat("price");
                                        }
                                        if (data.containsKey("discount")) {
                                            // The server's "discount" field is held in ori_price
                                            // and passed after price in the event.
                                            ori_price = data.getFloat("discount");
                                        }
                                        if (data.containsKey("description")) {
                                            description = (String) data.get("description");
                                        }
                                        // The success event is sent whenever data exists, even if
                                        // none of the three keys were present. A success status
                                        // without data falls through to the failure event.
                                        listener.onRealPrice(new ESubscription.RealPriceEvent(true, false, price, ori_price, description, memberType));
                                        return;
                                    }
                                }
                        }
                    }
                }
                listener.onRealPrice(new ESubscription.RealPriceEvent(false, false));
            }

            // The second flag is true only here, which separates a failed call from a reply the
            // server rejected.
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onRealPrice(new ESubscription.RealPriceEvent(false, true));
            }
        });
    }

    /**
     * Fetches the subscription detail list and reports each entry as a Discount through
     * onSendDiscount.
     */
    @Override
    public void setPayment(int type, String token) {
        // The token goes to fetchSubscriptionDetail as given; unlike setMemberInfo, this method
        // does not check for an empty token.
        request.fetchSubscriptionDetail(type, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String status = (String) object.get("status");
                            if ("success".equals(status)) {
                                JSONArray data = object.getJSONArray("data");
                                if (null != data) {
                                    List<Discount> discountList = new ArrayList<>();
                                    for (int i = 0; i < data.size(); i++) {
                                        // Null entries are skipped; every other entry becomes one
                                        // Discount.
                                        JSONObject discountObject = (JSONObject) data.get(i);
                                        if (null != discountObject) {
                                            Discount discount = new Discount();
                                            String code = (String) discountObject.get("code");
                                            String orderId = (String) discountObject.get("order_id");
                                            int satisfy = 0;
                                            // Numeric fields arrive as strings and go through
                                            // parseIntSafe; each stays 0 when its key is absent.
                                            if (discountObject.containsKey("satisfy")) {
                                                String tmp = discountObject.getString("satisfy");
                                                satisfy = StringUtils.parseIntSafe(tmp);
                                            }
                                            int user_id = 0;
                                            if (discountObject.containsKey("user_id")) {
                                                String tmp = discountObject.getString("user_id");
                                                user_id = StringUtils.parseIntSafe(tmp);
                                            }
                                            int id = 0;
                                            if (discountObject.containsKey("id")) {
                                                id = (int) discountObject.get("id");
                                            }
                                            int used = 0;
                                            if (discountObject.containsKey("used")) {
                                                String tmp = discountObject.getString("used");
                                                used = StringUtils.parseIntSafe(tmp);
                                            }
                                            // Unlike in DiscountCallback, value and satisfy are
                                            // not divided by 100 here, so "500" stays 500.
                                            int parity = 0;
                                            if (discountObject.containsKey("value")) {
                                                String tmp = discountObject.getString("value");
                                                parity = StringUtils.parseIntSafe(tmp);
                                            }
                                            int day = 0;
                                            if (discountObject.containsKey("day")) {
                                                String tmp = discountObject.getString("day");
                                                day = StringUtils.parseIntSafe(tmp);
                                            }
                                            // The start comes from created_at and the end from
                                            // exp, both as raw strings.
                                            String start = (String) discountObject.get("created_at");
                                            String end = (String) discountObject.get("exp");
                                            // The server's type string becomes the Discount type.
                                            // disCountType is set to 2 to mark entries from this
                                            // request.
                                            String txt = discountObject.getString("type");
                                            int discountType = StringUtils.parseIntSafe(txt);

                                            discount.setCode(code);
                                            discount.setUsed(used);
                                            discount.setStatisfy(String.valueOf(satisfy));
                                            discount.setValue(parity);
                                            discount.setType(discountType);
                                            discount.setStart(start);
                                            discount.setDay(day);
                                            discount.setEnd(end);
                                            discount.setId(id);
                                            discount.setUserId(user_id);
                                            discount.setDisCountType(2);
                                            discount.setOrderId(orderId);

                                            // Every non-null entry is kept; no product filtering
                                            // is applied here.
                                            discountList.add(discount);
                                        }
                                    }
                                    // Success is reported with the list even when it is empty.
                                    listener.onSendDiscount(new ESubscription.EDSendDiscountEvent(true, false, discountList));
                                    return;
                                }
                            }
                        }
                    }
                }
                listener.onSendDiscount(new ESubscription.EDSendDiscountEvent(false, false, null));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onSendDiscount(new ESubscription.EDSendDiscountEvent(false, true, null));
            }
        });
    }

    /**
     * Fetches price and activity data for type and token. When an activity is running, it derives
     * the member's real price, stores the activity details in default preferences and reports them
     * through onLastActivities.
     */
    @Override
    public void setDiscount(int type, String token) {
        request.fetchSubscriptionPrice(type, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String status = (String) object.get("status");
                            if ("success".equals(status)) {
                                // The activity details sit under msg, while the per-plan prices
                                // sit under data and are read further down.
                                JSONObject data = object.getJSONObject("msg");
                                if (null != data) {
                                    JSONObject date_json = null;
                                    String dateStart = "";
                                    String dateEnd = "";

                                    // date, activity, t and price are all optional; missing parts
                                    // leave empty strings, false and 0.
                                    if (data.containsKey("date")) {
                                        date_json = (JSONObject) data.get("date");
                                        if (null != date_json) {
                                            dateStart = (String) date_json.get("start");
                                            dateEnd = (String) date_json.get("end");
                                        }
                                    }
                                    boolean activity = false;
                                    if (data.containsKey("activity")) {
                                        activity = data.getBoolean("activity");
                                    }

                                    int t = 0;
                                    if (data.containsKey("t")) {
                                        JSONArray t_json = (JSONArray) data.get("t");
                                        if (null != t_json) {
                                            // t and price are taken from the first element of
                                            // their arrays only when it is an Integer; otherwise
                                            // they stay 0.
                                            if (t_json.size() > 0 && t_json.get(0) instanceof Integer) {
                                                t = t_json.getInteger(0);
                                            }
                                        }
                                    }

                                    int price = 0;
                                    if (data.containsKey("price")) {
                                        JSONArray price_json = (JSONArray) data.get("price");
                                        if (null != price_json) {
                                            if (price_json.size() > 0 && price_json.get(0) instanceof Integer) {
                                                price = price_json.getInteger(0);
                                            }
                                        }
                                    }

                                    // With no running activity, the reply is reported as
                                    // unsuccessful even though its status was success.
                                    if (activity) {
                                        int userTime = 1;
                                        JSONArray t_json = (JSONArray) data.get("t");
                                        if (null != t_json) {
                                            if (t_json.size() > 0) {
                                                userTime = t_json.getInteger(0);
                                            }
                                        }

                                        // have comes from the first element of the have array,
                                        // defaults to 0, and is stored in preferences below.
                                        int have = 0;
                                        JSONArray have_json = (JSONArray) data.get("have");
                                        if (null != have_json) {
                                            if (have_json.size() > 0) {
                                                have = have_json.getInteger(0);
                                            }
                                        }

                                        // Looks up the plan price under data, keyed by t as a
                                        // string; for t = 12 the key is "12".
                                        JSONObject pay_json = null;
                                        JSONObject price_data = (JSONObject) object.get("data");
                                        if (null != price_data) {
                                            if (price_data.containsKey(String.valueOf(t))) {
                                                pay_json = price_data.getJSONObject(String.valueOf(t));
                                            }
                                        }

                                        // realPrice starts at 680 and is replaced by price when
                                        // price is non-zero. The plan's price is subtracted when t
                                        // is non-zero and that plan has a price. For price 680, t
                                        // 12 and data."12".price "300", realPrice is 380 and
                                        // newMember stays false. Without a matching plan,
                                        // newMember is true and nothing is subtracted.
                                        float realPrice = 680;
                                        boolean newMember = false;
                                        if (t != 0 && null != pay_json && pay_json.containsKey("price")) {
                                            String payPrice = pay_json.getString("price");
                                            if (price != 0) {
                                                realPrice = price;
                                            }
                                            realPrice = realPrice - StringUtils.parseFloatSafe(payPrice);
                                        } else {
                                            newMember = true;
                                            if (price != 0) {
                                                realPrice = price;
                                            }
                                        }

                                        // The preferences are written before the event, so a
                                        // listener reading these keys sees this reply's values.
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_activity_last_product", "MindMaster全平台终身订阅");
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_activity_last_realprice", realPrice);
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_activity_last_new_nember", newMember);
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_activity_last_date_start", dateStart);
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_activity_last_date_end", dateEnd);
                                        SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_activity_have_type", have);

                                        // The event carries t and the server price, not the
                                        // computed realPrice, which can only be read from
                                        // preferences.
                                        listener.onLastActivities(new ESubscription.EDLastActivitiesEvent(true, false, true, t, price));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                listener.onLastActivities(new ESubscription.EDLastActivitiesEvent(false, false));
            }

            // onFailure sends the same (false, false) event as a rejected reply, so listeners of
            // onLastActivities cannot tell the two apart.
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onLastActivities(new ESubscription.EDLastActivitiesEvent(false, false));
            }
        });
    }

    /**
     * Sends days, userId and token to updateSubscriptionLimit and reports the outcome through
     * onUploadRecognizeLimit. fetchRecognizeLimit calls this with its computed limits.
     */
    @Override
    public void updateSubscription(int days, int userId, String token) {
        request.updateSubscriptionLimit(days, userId, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            // String.valueOf makes a missing status the text "null", which fails
                            // the check.
                            String status = String.valueOf(object.get("status"));
                            if (("success").equals(status)) {
                                // Only a JSON object with status "success" counts; no other field
                                // of the reply is read.
                                listener.onUploadRecognizeLimit(new ESubscription.UploadRecognizeLimitEvent(true, false));
                                return;
                            }
                        }
                    }
                }
                listener.onUploadRecognizeLimit(new ESubscription.UploadRecognizeLimitEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onUploadRecognizeLimit(new ESubscription.UploadRecognizeLimitEvent(false, true));
            }
        });
    }

    /**
     * Loads the activity offers for a user from the member mobile URL through getWithCache and
     * reports them through onActivities.
     */
    @Override
    public void setRecognizeLimit(int userId) {
        // Non-positive ids return without any request or event, so a caller waiting for
        // onActivities hears nothing.
        if (userId <= 0) {
            return;
        }
        String url = NetSubscriptionApi.getMemberMobileUrl(userId);
        request.getWithCache(url, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                List<EDActivities> activitiesList = new ArrayList<>();
                if (!TextUtils.isEmpty(result) && 200 == response.code()) {
                    Object o = null;
                    try {
                        o = JSON.parse(result);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (o instanceof JSONObject) {
                        JSONObject object = (JSONObject) o;
                        String status = String.valueOf(object.get("status"));
                        if (("success").equals(status)) {
                            JSONArray data = object.getJSONArray("data");
                            if (null != data) {
                                for (int i = 0; i < data.size(); i++) {
                                    JSONObject oActivation = data.getJSONObject(i);
                                    if (null != oActivation) {
                                        // Each activity is added to the list before its fields are
                                        // filled. Every key is optional, so absent keys leave the
                                        // EDActivities defaults in place.
                                        EDActivities activities = new EDActivities();
                                        activitiesList.add(activities);

                                        if (oActivation.containsKey("order")) {
                                            int order = oActivation.getInteger("order");
                                            activities.setOrder(order);
                                        }
                                        if (oActivation.containsKey("normal_price")) {
                                            float nromalPrice = oActivation.getFloat("normal_price");
                                            activities.setNormalPrice(nromalPrice);
                                        }
                                        if (oActivation.containsKey("normal_month")) {
                                            int normalMonth = oActivation.getInteger("normal_month");
                                            activities.setNormalMonth(normalMonth);
                                        }
                                        if (oActivation.containsKey("title")) {
                                            String title = oActivation.getString("title");
                                            activities.setTitle(title);
                                        }
                                        if (oActivation.containsKey("type")) {
                                            int type = oActivation.getInteger("type");
                                            activities.setType(type);
                                        }
                                        if (oActivation.containsKey("activity_price")) {
                                            float activityPrice = oActivation.getFloat("activity_price");
                                            activities.setActivityPrice(activityPrice);
                                        }
                                        if (oActivation.containsKey("activity_month")) {
                                            int activityMonth = oActivation.getInteger("activity_month");
                                            activities.setActivityMonth(activityMonth);
                                        }
                                        if (oActivation.containsKey("unit_price")) {
                                            float unitPrice = oActivation.getFloat("unit_price");
                                            activities.setUnitPrice(unitPrice);
                                        }
                                        if (oActivation.containsKey("description")) {
                                            String description = oActivation.getString("description");
                                            activities.setDescription(description);
                                        }
                                        if (oActivation.containsKey("description_color")) {
                                            String descriptionColor = oActivation.getString("description_color");
                                            activities.setDescriptionColor(descriptionColor);
                                        }
                                    }
                                }
                                // A success reply with an empty data array still reports success,
                                // with an empty list.
                                listener.onActivities(new ESubscription.EDActivitiesEvent(true, false, activitiesList));
                                return;
                            }
                        }
                    }
                } else if (404 == response.code()) {
                    listener.onActivities(new ESubscription.EDActivitiesEvent(false, false, activitiesList));
                    return;
                }
                listener.onActivities(new ESubscription.EDActivitiesEvent(false, false, null));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onActivities(new ESubscription.EDActivitiesEvent(false, true, null));
            }
        });
    }

    /**
     * Fetches the subscription list settings, stores the job-center and goods-display flags in the
     * other-config preferences, and reports through onSubscriptionActivity.
     */
    @Override
    public void clearSubscription() {
        // fetchSubscriptionList is sent without a user id or token.
        request.fetchSubscriptionList(new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String status = (String) object.get("status");
                            if ("success".equals(status)) {
                                JSONObject dataObject = object.getJSONObject("data");
                                if (null != dataObject) {
                                    int mobile_jobcenter = 0;
                                    if (dataObject.containsKey("mobile_jobcenter")) {
                                        mobile_jobcenter = dataObject.getInteger("mobile_jobcenter");
                                    }
                                    // mobile_job_center is written on every successful reply that
                                    // has data, defaulting to 0 when the key is missing.
                                    SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_job_center", mobile_jobcenter);

                                    // Only the "HW" channel takes the display flags from the
                                    // server. Other channels get both flags cleared and then fall
                                    // through to the unsuccessful event below.
                                    if ("HW".equals(StatisticsAppEvent.getChannelName())) {
                                        if (dataObject.containsKey("mobile_good_display")) {
                                            int mobile_good_display = dataObject.getInteger("mobile_good_display");
                                            // A present but non-positive mobile_good_display
                                            // leaves the stored value untouched, while an absent
                                            // key resets it to 0.
                                            if (mobile_good_display > 0) {
                                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_good_display", mobile_good_display);
                                            }
                                        } else {
                                            SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_good_display", 0);
                                        }

                                        if (dataObject.containsKey("mobile_goodred_display")) {
                                            int mobile_goodred_display = dataObject.getInteger("mobile_goodred_display");
                                            int last_mobile_goodred_display = (int) SharedPreferenceUtil.getOtherConfig(AppConfig.getApplication(), "mobile_goodred_display", 0);
                                            // mobile_goodred_display is updated only when the
                                            // server value is positive and the stored value is not
                                            // negative. For a stored -1 and a server value of 2,
                                            // nothing changes.
                                            if (last_mobile_goodred_display >= 0 && mobile_goodred_display > 0) {
                                                SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_goodred_display", mobile_goodred_display);
                                            }
                                        } else {
                                            SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_goodred_display", 0);
                                        }

                                        // Only the HW path reports success.
                                        listener.onSubscriptionActivity(new ESubscription.SubscriptionActivityEvent(true, false));
                                        return;
                                    } else {
                                        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_good_display", 0);
                                        SharedPreferenceUtil.putOtherConfig(AppConfig.getApplication(), "mobile_goodred_display", 0);
                                    }
                                }
                            }
                        }
                    }
                }
                listener.onSubscriptionActivity(new ESubscription.SubscriptionActivityEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onSubscriptionActivity(new ESubscription.SubscriptionActivityEvent(false, true));
            }
        });
    }

    /**
     * Sends the user's request through cancelSubscription, stores every membership expiry and flag
     * from the reply in default preferences, and decides whether the mobile and note memberships
     * are active. It then refreshes usage limits through fetchRecognizeLimit.
     */
    @Override
    public void setMemberInfo(int userId, String token) {
        // A zero user id or an empty token returns without a request or any event.
        if (userId == 0 || TextUtils.isEmpty(token)) {
            return;
        }
        request.cancelSubscription(userId, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result) && 200 == response.code()) {
                    Object o = null;
                    try {
                        o = JSON.parse(result);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (o instanceof JSONObject) {
                        JSONObject object = (JSONObject) o;
                        String status = (String) object.get("status");
                        if ("success".equals(status)) {
                            JSONObject dataObject = object.getJSONObject("data");
                            if (null != dataObject) {
                                // Seven expiry strings and the server's current time are read;
                                // mobile_exp, note_exp and now drive the active checks below, and
                                // the rest are only stored.
                                String exp = (String) dataObject.get("exp");
                                String macExp = (String) dataObject.get("mac_exp");
                                String linuxExp = (String) dataObject.get("linux_exp");
                                String winExp = (String) dataObject.get("win_exp");
                                String mobileExp = (String) dataObject.get("mobile_exp");
                                String onlineExp = (String) dataObject.get("online_exp");
                                String noteExp = (String) dataObject.get("note_exp");
                                String now = (String) dataObject.get("now");

                                // fuser and note_fuser default to false when absent and are always
                                // written, so a missing key clears an earlier true.
                                boolean fuser = false;
                                if (dataObject.containsKey("fuser")) {
                                    fuser = (boolean) dataObject.get("fuser");
                                }
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "use_fuser", fuser);

                                boolean note_fuser = false;
                                if (dataObject.containsKey("note_fuser")) {
                                    note_fuser = (boolean) dataObject.get("note_fuser");
                                }
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "use_note_fuser", note_fuser);

                                // All expiry strings are stored as received, possibly null, before
                                // any date parsing.
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_any", exp);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_linux", linuxExp);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_mac", macExp);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_win", winExp);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_mobile", mobileExp);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_online", onlineExp);
                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_now_date", now);

                                SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "member_exp_note", noteExp);

                                // Date handling needs both mobile_exp and now. Without them, a
                                // successful reply still ends in the generic failure event below.
                                if (!TextUtils.isEmpty(mobileExp) && !TextUtils.isEmpty(now)) {
                                    // One format parses all three strings with the full timestamp
                                    // pattern. applyPattern then switches it to date-only, so an
                                    // expiry like yyyy-MM-dd HH:mm:ss is reported and stored as
                                    // its yyyy-MM-dd part.
                                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                    try {
                                        Date exp_date = s.parse(mobileExp);
                                        Date note_date = s.parse(noteExp);
                                        Date now_date = s.parse(now);
                                        s.applyPattern("yyyy-MM-dd");

                                        // The mobile membership counts as active only when its
                                        // expiry is strictly after the server's now. The listener
                                        // event, the subscription preference, the stored end date
                                        // and the bus post all follow from this one comparison.
                                        if (null != exp_date && exp_date.after(now_date)) {
                                            String end = s.format(exp_date);
                                            // The event's end date is the date-only form, which is
                                            // also stored under user_menber_end_timer.
                                            listener.onSubscription(new ESubscription.SubscriptionEvent(true, false, true, end));
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 1);
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", end);
                                            LiveDataBus.getInstance().with("bus_key_is_subscription").post(Boolean.TRUE);
                                        } else {
                                            // An expiry at or before now reports a successful
                                            // check of an inactive membership and clears the
                                            // stored end date.
                                            listener.onSubscription(new ESubscription.SubscriptionEvent(true, false, false, null));
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 0);
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_menber_end_timer", "");
                                            LiveDataBus.getInstance().with("bus_key_is_subscription").post(Boolean.FALSE);
                                        }

                                        // The note expiry is judged against the same server time
                                        // and drives its own preference pair and bus channel,
                                        // independent of the mobile result.
                                        if (null != note_date && note_date.after(now_date)) {
                                            String note_end = s.format(note_date);
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription_refuel", 1);
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_member_refuel_end_timer", note_end);
                                            LiveDataBus.getInstance().with("bus_key_is_refuel_subscription").post(Boolean.TRUE);
                                        } else {
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription_refuel", 0);
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "user_member_refuel_end_timer", "");
                                            LiveDataBus.getInstance().with("bus_key_is_refuel_subscription").post(Boolean.FALSE);
                                        }

                                        // Date.getYear counts from 1900, so the expiry in
                                        // milliseconds is stored only for years after 1970.
                                        if (null != exp_date && exp_date.getYear() > 70) {
                                            SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), VipExpireReminderHelper.getEndDetailTimerKey(), exp_date.getTime());
                                        }

                                        // This call must come after the subscription preference is
                                        // written above, because fetchRecognizeLimit reads it to
                                        // choose the limits. It uses the logged-in user's id and
                                        // token, not this method's parameters.
                                        fetchRecognizeLimit(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());

                                        // Both the change bus and the app view model are notified
                                        // on this path, whether or not the membership is active.
                                        LiveDataBus.getInstance().with("bus_key_subscription_change").post(Boolean.TRUE);
                                        AppConfig.getInstance().getAppViewModel().setSubscriptionState(true);
                                        return;
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A non-success status passes the server's msg on the event as its
                            // error message.
                            String msg = (String) object.get("msg");
                            ESubscription.SubscriptionEvent subscriptionEvent = new ESubscription.SubscriptionEvent(false, false, false, null);
                            subscriptionEvent.setErrorMessage(msg);
                            listener.onSubscription(subscriptionEvent);
                        }
                    }
                } else if (404 == response.code()) {
                    listener.onSubscription(new ESubscription.SubscriptionEvent(true, false, false, null));
                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "subscription", 0);
                    fetchRecognizeLimit(LoginConst.getInstance().getUserId(), LoginConst.getInstance().getToken());
                    return;
                }
                listener.onSubscription(new ESubscription.SubscriptionEvent(false, false, false, null));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onSubscription(new ESubscription.SubscriptionEvent(false, true, false, null));
            }
        });
    }

    /**
     * Created on first use by getMemberApiService.
     */
    private MemberApiService memberApiService;

    /**
     * Creates the retrofit service once per instance and reuses it afterwards.
     */
    public MemberApiService getMemberApiService() {
        if (memberApiService == null) {
            memberApiService = ServiceFactory.getService(MemberApiService.class);
        }
        return memberApiService;
    }

    /**
     * Same live data as the static getMemberDataList returns.
     */
    public SingleLiveData<List<MemberData>> getMemberDataLiveData() {
        return memberDataList;
    }


    /**
     * Requests the member list for a user and posts the returned data to memberDataList.
     */
    public void fetchMemberList(int user_id) {
        // Both subscription and observation use the io scheduler, so onSuccess runs off the main
        // thread.
        getMemberApiService().getMemberList(user_id).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new BaseDefaultObserver<BaseListResponse<MemberData>>() {
            @Override
            public void onSuccess(BaseListResponse<MemberData> response) {
                // response.data is posted as received, replacing any earlier list.
                memberDataList.postValue(response.data);
            }

            @Override
            public void onFail(BaseListResponse<MemberData> response) {
                // Failure only delegates to the base observer; memberDataList keeps its previous
                // value.
                super.onFail(response);
            }
        });
    }

    /**
     * Fetches the subscription plan's usage limits and turns them into the effective stylus, to-do
     * and calendar limits. It stores them in default preferences and sends them back through
     * updateSubscription. Success shows only in those side effects; the listener hears from this
     * method only when the fetch fails.
     */
    public void fetchRecognizeLimit(int userId, String token) {
        request.fetchSubscriptionPlan(userId, token, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String status = String.valueOf(object.get("status"));
                            // data is read before the status check but only used on success.
                            JSONObject data = object.getJSONObject("data");
                            if (("success").equals(status)) {
                                if (null != data) {
                                    // All three limits start at 0, which is what remains if the
                                    // blank branch finds no stylus key.
                                    int stylus_recog_limit = 0, calendar_remind_limit = 0, todo_set_limit = 0;
                                    String subscription_limit = data.getString("subscription_limit");
                                    // A blank subscription_limit takes the stylus limit from data
                                    // itself and fixes the to-do and calendar limits at 3.
                                    // Otherwise all three come from the JSON string it holds.
                                    if (StringUtils.isBlank(subscription_limit)) {
                                        if (data.containsKey("stylus_recog_limit")) {
                                            stylus_recog_limit = data.getInteger("stylus_recog_limit");
                                        }
                                        todo_set_limit = 3;
                                        calendar_remind_limit = 3;
                                    } else {
                                        // If the embedded JSON cannot be parsed or lacks a key,
                                        // the exception is printed. Limits assigned before it are
                                        // kept and the rest stay 0.
                                        try {
                                            JSONObject subscription_limit_json = (JSONObject) JSON.parse(subscription_limit);
                                            stylus_recog_limit = subscription_limit_json.getInteger("stylus_recog_limit");
                                            todo_set_limit = subscription_limit_json.getInteger("todo_set_limit");
                                            calendar_remind_limit = subscription_limit_json.getInteger("calendar_remind_limit");
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }

                                    int max_stylus_recog_limit = 0, max_todo_set_limit = 0, max_calendar_remind_limit = 0;

                                    // Reads the subscription flag that setMemberInfo writes, so
                                    // the limits depend on that call having stored its result
                                    // first.
                                    int subscription = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "subscription", 0);
                                    // A subscribed user gets -1 for all three limits. Otherwise
                                    // negatives are clamped to 0, so stylus 5, to-do -2 and
                                    // calendar 3 become 5, 0 and 3.
                                    if (subscription > 0) {
                                        max_stylus_recog_limit = -1;
                                        max_todo_set_limit = -1;
                                        max_calendar_remind_limit = -1;
                                    } else {
                                        max_stylus_recog_limit = Math.max(stylus_recog_limit, 0);
                                        max_todo_set_limit = Math.max(todo_set_limit, 0);
                                        max_calendar_remind_limit = Math.max(calendar_remind_limit, 0);
                                    }

                                    Map<String, Integer> map = new HashMap<>();
                                    map.put("stylus_recog_limit", max_stylus_recog_limit);
                                    map.put("todo_set_limit", max_todo_set_limit);
                                    map.put("calendar_remind_limit", max_calendar_remind_limit);
                                    // The three limits are serialized as a JSON map with the same
                                    // keys as the preferences.
                                    String string = GsonParser.toJson(map);
                                    // The logged-in user id, the stylus limit and the JSON string
                                    // are passed to updateSubscription in that order, which
                                    // forwards them to updateSubscriptionLimit.
                                    updateSubscription(LoginConst.getInstance().getUserId(), max_stylus_recog_limit, string);

                                    // The same three values are also saved locally under their key
                                    // names.
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "stylus_recog_limit", max_stylus_recog_limit);
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "todo_set_limit", max_todo_set_limit);
                                    SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "calendar_remind_limit", max_calendar_remind_limit);
                                } else {
                                    // A success reply without data resets the limits to their
                                    // defaults through SubscriptionUtils.
                                    SubscriptionUtils.resetDefaultLimits();
                                }
                                return;
                            }
                        }
                    }
                }
                // Any reply that is empty, not 200, not a JSON object or not "success" reports a
                // failed limit fetch.
                listener.onObtainRecognizeLimit(new ESubscription.ObtainRecognizeLimitEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onObtainRecognizeLimit(new ESubscription.ObtainRecognizeLimitEvent(false, true));
            }
        });
    }

    /**
     * Creates a purchase order from the payment method, product, amount, discount code, discount
     * flag, tax and discount map. It reports the payment parameters or the server's error message
     * through onPurchaseMember.
     */
    public void purchaseMember(int userId, String token, String payment, String product, int amount, String code, boolean useDiscount, int tax, Map discount) {
        // All order parameters, including the raw discount map, are passed to
        // createSubscriptionOrder unchanged.
        request.createSubscriptionOrder(userId, token, payment, product, amount, code, useDiscount, tax, discount, new NetCallback() {
            @Override
            public void onResponseBody(Call call, Response response, ResponseBody body) throws IOException {
                String result = body.string();
                if (!TextUtils.isEmpty(result)) {
                    if (200 == response.code()) {
                        Object o = null;
                        try {
                            o = JSON.parse(result);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        if (o instanceof JSONObject) {
                            JSONObject object = (JSONObject) o;
                            String status = (String) object.get("status");
                            // The order id stays null when msg is absent and is still included in
                            // the success event.
                            String orderId = null;
                            if (("success").equals(status)) {
                                JSONObject msg_object = object.getJSONObject("msg");
                                if (null != msg_object) {
                                    orderId = (String) msg_object.get("order_id");
                                }

                                JSONObject data = object.getJSONObject("data");
                                if (null != data) {
                                    // "huabei6" and "huabei12" are handled like "alipay" and read
                                    // a single order string; "wxpay" reads seven signing fields.
                                    if (payment.equals("wxpay")) {
                                        String appid = data.getString("appid");
                                        String partnerid = data.getString("partnerid");
                                        String prepayid = data.getString("prepayid");
                                        String noncestr = data.getString("noncestr");
                                        String timestamp = data.getString("timestamp");
                                        String packages = data.getString("package");
                                        String sign = data.getString("sign");
                                        listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(true, false, payment, appid, partnerid, prepayid, noncestr, timestamp, packages, sign, orderId));
                                    } else if (payment.equals("alipay") || payment.equals("huabei6") || payment.equals("huabei12")) {
                                        String orderInfo = data.getString("order");
                                        listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(true, false, payment, orderInfo, orderId));
                                    }
                                    // Reached after either payment branch; a success reply without
                                    // data falls through to the bare failure event instead.
                                    return;
                                }
                            } else {
                                // Unlike PurchaseMemberCallback, server messages are passed on
                                // untranslated. The three named cases and any other non-blank msg
                                // each produce a failure event carrying that text; only a blank
                                // msg gives the bare failure event.
                                String msg = (String) object.get("msg");
                                if ("discount not satisfy".equals(msg)) {
                                    listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, msg));
                                    return;
                                } else if ("discount not exists".equals(msg)) {
                                    listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, msg));
                                    return;
                                } else if ("only once".equals(msg)) {
                                    listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, msg));
                                    return;
                                } else if (!StringUtils.isBlank(msg)) {
                                    listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false, msg));
                                    return;
                                }
                            }
                        }
                    }
                }
                listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, false));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onPurchaseMember(new ESubscription.PurchaseMemberEvent(false, true));
            }
        });
    }
}
