/*
 * Builds file-service URLs for public and shared items. The public URL gains an "aws" segment when
 * Device reports a global package. The share URLs take an optional token or a share id.
 */
package com.melnoro.ednet.api;

import com.melnoro.util.Device;

public class NetShareHtmlApi {
    public static String getPublicUrl(int userId, String token) {
        if (Device.getInstance().isGlobalPackage()) {
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/aws/public?token=" + token;
        } else {
            return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/public?token=" + token;
        }
    }

    public static String getShareUrl(int userId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/share";
    }

    public static String getShareUrlWithToken(int userId, String token) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/share?token=" + token;
    }

    /**
     * shareId becomes the last path segment, so 3 gives .../share/3.
     */
    public static String getShareItemUrl(int userId, int shareId) {
        return NetConst.CLOUD_URL_FILE + "/api/user/" + userId + "/share/" + shareId;
    }
}
