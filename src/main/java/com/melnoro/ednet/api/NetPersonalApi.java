package com.melnoro.ednet.api;

import com.melnoro.util.Device;

/**
 * File-service URLs. The ids and keys are inserted into the path and query unencoded.
 */
public class NetPersonalApi {
    public static String getDelLinkUrl(int userId, String linkKey){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/reciprocal_link/del_link/" + linkKey;
    }

    public static String getOpenRecordUrl(int fileId){
        // The path segment comes from NetConst.Cloud_Path_Params_Tag, which the move URLs share.
        return NetConst.CLOUD_URL_FILE + "/api/" + NetConst.Cloud_Path_Params_Tag + "/" + fileId + "/obj/openrecord";
    }

    public static String getSignedObjectUrl(String key, int expires, String accessKey, String sign){
        // Global packages use a fixed host, with accessKey as the whole query. expires and sign
        // are read only in the else branch.
        if (Device.getInstance().isGlobalPackage()) {
            return "https://files.example/" + key + "?" + accessKey;
        } else {
            return NetConst.CLOUD_OSS + "/" + key + "?OSSAccessKeyId=" + sign + "&Expires=" + expires + "&Signature=" + accessKey;
        }
    }

    public static String getObjectMoveUrl(int fileId){
        return NetConst.CLOUD_URL_FILE + "/api/" + NetConst.Cloud_Path_Params_Tag + "/" + fileId + "/obj/move";
    }

    public static String getDirMoveUrl(int folderId){
        return NetConst.CLOUD_URL_FILE + "/api/" + NetConst.Cloud_Path_Params_Tag + "/" + folderId + "/dir/move";
    }

    /**
     * fileId is a String here, while pageId is an int.
     */
    public static String getReciprocalLinkUrl(int userId, String token, String fileId, int pageId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/reciprocal_link/get_link?file_id=" + fileId + "&page_id=" + pageId + "&token=" + token;
    }
}
