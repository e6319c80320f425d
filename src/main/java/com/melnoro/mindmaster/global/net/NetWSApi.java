/*
 * Builds the two per-user account-deletion endpoints under NetConst.CLOUD_URL_USER. They differ
 * only in the last path segment, eclose or wsEclose.
 */
package com.melnoro.mindmaster.global.net;

import com.melnoro.ednet.api.NetConst;

public class NetWSApi {

    public static String getDeleteAccountUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/eclose";
    }

    public static String getWsDeleteAccountUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/wsEclose";
    }
}
