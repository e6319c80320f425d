/*
 * Holds the relative paths and query key names used by the member and pay services. The service
 * annotations read these compile-time constants, so a value changed here changes the wire request
 * directly.
 */
package com.melnoro.ednet.retrofit.service.member;

import com.melnoro.ednet.retrofit.service.RetrofitNetUrlConstants;

public interface MemberRetrofitNetUrlConstants extends RetrofitNetUrlConstants {
    String getMemberList = "api/member/{userId}/android";
    String getSubscription = "api/user/{userId}/subscription/mindmaster";
    String getRecognizeLimit = "api/user/{userId}/android/info";
    String getCoupon = "api/user/{userId}/coupon";
    String useCoupon = "api/user/{userId}/prize/use";
    String googlePay = "api/user/{userId}/member/ggpay";
    String getMaxSendAi = "api/member/getMaxSendAI";
    String getAiDot = "api/user/{userId}/points";
    String getDiscount = "api/user/{userId}/promocode";

    String getEduInfoStatus = "api/user/{userId}/education/info";
    String getEduIdentifyUrl = "api/student/{userId}/identity/loginurl";

    String getKeepPopupInfo = "api/user/{userId}/popup/mind/info";
    String getKeepPopupClose = "api/user/{userId}/popup/close";

    String getAiRechargeConfig = "api/points/config";
    String postAiRechargePayInfo = "api/user/{userId}/points/pay";
    String postGooglePurchase = "api/user/{userId}/points/ggpay";

    /**
     * This is the only path that starts with "/", so Retrofit resolves it from the host root. It
     * also carries a second placeholder, {lessonId}.
     */
    String postLessonPayInfo = "/api/user/{userId}/lesson/pay/{lessonId}";

    /**
     * Each value is the literal key sent on the wire. For example, apiParamUId produces user_id=.
     */
    String apiParamUId = "user_id";
    String apiParamStylusLimit = "stylus_recog_limit";
    String apiParamSubscription = "subscription_limit";
    String apiParamCard = "card";
    String apiParamCode = "code";
    String apiParamProductId = "productId";
    String apiParamOrderId = "orderId";
    String apiParamPrice = "price";
    String apiPathParamLessonId = "lessonId";
}
