/*
 * Builds file-service URLs for works and publications. The upload and update URLs add an "aws"
 * path segment when Device reports a global package. The other methods do not branch.
 */
package com.melnoro.ednet.api;

import com.melnoro.util.Device;

public class NetPublishApi {

    public static String getWorkUrl(int userId, int workId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/work/" + workId;
    }

    public static String getPublishUrl(int userId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/publish";
    }

    public static String getPublishUploadUrl(int userId, String token){
        if (Device.getInstance().isGlobalPackage()) {
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/aws/publish?token=" + token;
        }else{
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/publish?token=" + token;
        }
    }

    public static String getPublishUpdateUrl(int userId, int publishId, String token){
        if (Device.getInstance().isGlobalPackage()) {
            // Example: userId 5, publishId 9 and token "t" in a global package give
            // .../api/user/5/aws/publish/9?token=t.
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/aws/publish/" + publishId + "?token=" + token;
        } else {
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/publish/" + publishId +"?token=" + token;
        }
    }

    /**
     * Returns the same URL as getWorkUrl for the same arguments.
     */
    public static String getWorkDetailUrl(int userId, int workId){
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/work/" + workId;
    }
}
