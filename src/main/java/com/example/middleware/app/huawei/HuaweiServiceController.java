/*
 * Interface callers use to get the invite link, install-tracking map and service setup.
 */
package com.example.middleware.app.huawei;

import android.content.Context;

import java.util.Map;

public interface HuaweiServiceController {
    String getInviteUrl();

    Map getTrackMap();

    void init(Context context);
}
