/*
 * Builds user-service URLs for membership, coupons, prices, redeem-code search and subscriptions.
 * Three of them take no user id and sit under /api/member or /api/redeemcode. The rest follow
 * /api/user/{userId}, with the token as a query parameter where one is passed.
 */
package com.melnoro.ednet.api;

public class NetSubscriptionApi {

    public static String getMemberActivityUrl() {
        // type is always android here.
        return NetConst.CLOUD_URL_USER + "/api/member/activity?type=android";
    }

    public static String getMemberMobileUrl(int memberId) {
        // memberId goes in as the id query parameter, so 12 gives .../api/member/mobile?id=12.
        return NetConst.CLOUD_URL_USER + "/api/member/mobile?id=" + memberId;
    }

    public static String getCouponUrl(int userId, String token) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/coupon?token=" + token;
    }

    public static String getMemberLatestUrl(int userId, String token) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/member/lastest?token=" + token;
    }

    public static String getMemberUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/member";
    }

    public static String getRealPriceUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/realprice";
    }

    public static String getAndroidInfoUrl(int userId, String token) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/android/info?token=" + token;
    }

    public static String getRedeemCodeSearchUrl() {
        return NetConst.CLOUD_URL_USER + "/api/redeemcode/search";
    }

    public static String getMindMasterSubscriptionUrl(int userId, String token) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/subscription/mindmaster?token=" + token;
    }

    /**
     * This is the same path as getAndroidInfoUrl, without the token query.
     */
    public static String getAndroidInfoBaseUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/android/info";
    }

}
