/*
 * Builds file-service URLs for reciprocal links, open records, object and directory moves, and
 * signed object downloads. Most are NetConst.CLOUD_URL_FILE plus a path that holds the user id.
 * Three of them put NetConst.Cloud_Path_Params_Tag where the "user" segment would be. Only the
 * signed-object URL reads Device state and can go to another host.
 */
package com.melnoro.ednet.api;

import com.melnoro.util.Device;

public class NetPersonalApi {
    /**
     * linkKey is added as the last path segment without encoding.
     */
    public static String getDelLinkUrl(int userId, String linkKey){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/reciprocal_link/del_link/" + linkKey;
    }

    public static String getOpenRecordUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/" + NetConst.Cloud_Path_Params_Tag + "/" + userId + "/obj/openrecord";
    }

    public static String getSignedObjectUrl(String key, int expires, String signature, String accessKeyId){
        // Global packages use a fixed host, with signature as the whole query. expires and
        // accessKeyId are read only in the else branch.
        if (Device.getInstance().isGlobalPackage()) {
            return "https://files.example/" + key + "?" + signature;
        } else {
            // Example: key "a/b", accessKeyId "k", expires 100 and signature "s" give CLOUD_OSS +
            // "/a/b?OSSAccessKeyId=k&Expires=100&Signature=s".
            return NetConst.CLOUD_OSS + "/" + key + "?OSSAccessKeyId=" + accessKeyId + "&Expires=" + expires + "&Signature=" + signature;
        }
    }

    public static String getObjectMoveUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/" + NetConst.Cloud_Path_Params_Tag + "/" + userId + "/obj/move";
    }

    public static String getDirMoveUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/" + NetConst.Cloud_Path_Params_Tag + "/" + userId + "/dir/move";
    }

    public static String getReciprocalLinkUrl(int userId, String token, String fileId, int pageId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/reciprocal_link/get_link?file_id=" + fileId + "&page_id=" + pageId + "&token=" + token;
    }
}
