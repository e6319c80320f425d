/*
 * Builds the per-user subscription endpoint by putting the user id into a path under
 * NetConst.CLOUD_URL_USER.
 */
package com.melnoro.mindmaster.global.net;

import com.melnoro.ednet.api.NetConst;

public class NetSubscriptionApi {

    public static String getSubscriptionUrl(int userId) {
        return NetConst.CLOUD_URL_USER + "/api/user/" + userId + "/member/ggpay ";
    }
}
