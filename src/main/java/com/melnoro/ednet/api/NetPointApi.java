/*
 * Builds the user point URL, either with the token as a query parameter or as a bare path.
 */
package com.melnoro.ednet.api;

public class NetPointApi {
    public static String getPointUrl(int userId, String token){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/point?token=" + token;
    }

    public static String getPointBaseUrl(int userId){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/point";
    }

}
