/*
 * Builds file-service URLs for object versions, all under /api/user/{userId}/objver. The list and
 * single-version methods return the same path. The detail and by-object methods add the object id,
 * the optional version id and the token as query parameters.
 */
package com.melnoro.ednet.api;

public class NetWorkVersionApi {
    public static String getObjVersionListUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/objver";
    }

    public static String getObjVersionUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/objver";
    }

    public static String getObjVersionDescriptionUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/objver/description";
    }

    public static String getObjVersionDetailUrl(int userId, int versionId, String token, String fileId){
        // Example: userId 4, versionId 2, token "t" and fileId "f" give
        // .../objver?obj=f&version_id=2&token=t.
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/objver?obj=" + fileId + "&version_id=" + versionId + "&token=" + token;
    }

    public static String getObjVersionByObjUrl(int userId, String token, String fileId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/objver?obj=" + fileId + "&token=" + token;
    }
}
