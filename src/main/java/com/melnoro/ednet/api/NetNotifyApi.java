/*
 * Builds notification URLs under NetConst.CLOUD_URL_USER, one bare and one paged.
 */
package com.melnoro.ednet.api;

public class NetNotifyApi {
    public static String getNotificationUrl(int userId){
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/notification";
    }

    public static String getNotificationPageUrl(int userId, String token, int offset, int count){
        // offset and count go in as given, and platform is always android.
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/notification?offset=" + offset + "&count=" + count + "&token=" + token + "&platform=android";
    }

}
