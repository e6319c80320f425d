package com.melnoro.ednet.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.api.NetSubscriptionApi;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.example.middleware.app.net.api.NetApiConst;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Callback;

/**
 * Subscription, coupon and price requests. Orders are built with optional fields.
 */
public class NetRequestSubscription extends NetRequestOKHttp {

    /**
     * 优惠券查询
     *
     * @param at    用户id
     * @param token token
     */
    public void fetchSubscriptionDetail(int at, String token, Callback callback) {
        String url = NetSubscriptionApi.getCouponUrl(at, token);
        getWithCache(url, callback);
    }

    /**
     * 获取订阅价格方案
     *
     * @param api   用户id
     * @param token token
     */
    public void fetchSubscriptionPlan(int api, String token, Callback callback) {
        String url = NetSubscriptionApi.getAndroidInfoUrl(api, token);
        getWithCache(url, callback);
    }

    /**
     * 创建订阅订单
     *
     * @param uid         用户id
     * @param thirdGift   非空时提交
     * @param payment     支付方式
     * @param type        类型
     * @param discountId  优惠id，非 0 时提交
     * @param from        来源
     * @param isCommunity 是否社区
     * @param pid         pid
     * @param extra       附加参数
     */
    public void createSubscriptionOrder(int uid, String thirdGift, String payment, String type,
                                        int discountId, String from, boolean isCommunity, int pid,
                                        Map<String, Object> extra,
                                        Callback callback) {
        // payment, type, platform, from and pid are always put. The other keys are conditional.
        Map<String, Object> param = new HashMap<>();
        param.put("payment", payment);
        param.put("type", type);
        param.put("platform", NetApiConst.getPlatformName());
        // A null or empty thirdGift is omitted.
        if (!TextUtils.isEmpty(thirdGift)) {
            param.put("third_gift", thirdGift);
        }

        // discountId 0 means no discount and is omitted.
        if (discountId != 0) {
            param.put("discount_id", discountId);
        }
        param.put("from", from);
        // When true, the value is always the string "mind". When false, the key is absent.
        if (isCommunity) {
            param.put("iscommunity", "mind");
        }
        param.put("pid", pid);
        // extra is applied last, so any of its keys overwrite the same-named fields above, such as
        // "from" or "pid". A null extra adds nothing.
        if (extra != null) {
            param.putAll(extra);
        }
        String url = NetSubscriptionApi.getMemberUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * 获取实际价格
     *
     * @param uid      用户id
     * @param type     类型
     */
    public void subscribeProduct(int uid, int type, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // product is always "mind". type is sent as a number.
        param.put("type", type);
        param.put("product", "mind");
        String url = NetSubscriptionApi.getRealPriceUrl(uid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }

    /**
     * MindMaster 订阅查询
     *
     * @param at    用户id
     * @param token token
     */
    public void cancelSubscription(int at, String token, Callback callback) {
        // Despite the method name, this is a cached GET.
        String url = NetSubscriptionApi.getMindMasterSubscriptionUrl(at, token);
        getWithCache(url, callback);
    }

    /**
     * 会员活动
     */
    public void fetchSubscriptionList(Callback callback) {
        String url = NetSubscriptionApi.getMemberActivityUrl();
        getWithCache(url, callback);
    }

    /**
     * 最新 套餐详情
     *
     * @param api   用户id
     * @param token token
     */
    public void fetchSubscriptionPrice(int api, String token, Callback callback) {
        // A cached GET keyed by api and token.
        String url = NetSubscriptionApi.getMemberLatestUrl(api, token);
        getWithCache(url, callback);
    }

    /***
     * 更新识别限制
     * pdf_recog_limit、ocr_recog_limit 固定为 0
     * @param oid 用户id，非 0 时提交
     * @param event_type stylus_recog_limit
     * @param body subscription_limit
     */
    public void updateSubscriptionLimit(int oid, int event_type, String body, Callback callback) {
        Map<String, Object> param = new HashMap<>();
        // oid 0 leaves user_id out, but oid is still used to build the URL.
        if(oid !=0){
            param.put("user_id",oid);
        }
        // The pdf and ocr limits are always sent as 0, whatever the caller passes.
        param.put("pdf_recog_limit" , 0);
        param.put("ocr_recog_limit" , 0);
        param.put("stylus_recog_limit",event_type);
        param.put("subscription_limit",body);
        String url = NetSubscriptionApi.getAndroidInfoBaseUrl(oid);
        String json = JSON.toJSONString(param);
        putJson(url, json, callback);
    }
}
