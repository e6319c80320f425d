/*
 * Builds user-service URLs for a user record, with or without a token, and for the eclose, mclose
 * and avatar paths.
 */
package com.melnoro.ednet.api;

public class NetUserApi {
    public static String getEcloseUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/eclose";
    }

    public static String getMcloseUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/mclose";
    }

    public static String getUserUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId;
    }

    public static String getUserUrlWithToken(int userId, String accessToken) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "?token=" + accessToken;
    }

    public static String getAvatarUrl(int userId) {
        // Here "avatar" comes before the id, unlike the /api/user/{userId}/... form the other
        // methods use.
        return NetConst.CLOUD_URL_USER + "/api/user/avatar/" + userId;
    }
}
