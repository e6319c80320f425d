/*
 * Shared contract for attribution platforms: action-type codes sent as strings, client
 * identifiers, and the init, reportStart, uploadEvent and destroy lifecycle.
 */
package com.melnoro.mindmaster.biz.ascribe;

import android.app.Activity;

import java.util.Map;

public interface IAscribeService {

    String ASCRIBE_ACTION_TYPE_ACTIVATE = "1";
    String ASCRIBE_ACTION_TYPE_START = "2";
    String ASCRIBE_ACTION_TYPE_REGISTER = "7";
    String ASCRIBE_ACTION_TYPE_PURCHASE = "4";
    String ASCRIBE_ACTION_TYPE_LOGIN = "8";

    String API_ClientId = "YOUR_API_CLIENT_ID";
    String ClientId = "YOUR_APP_ID";

    void init(Activity activity);

    String getAscribeKey();

    void reportStart();

    /**
     * In the shown callers, actionTime is System.currentTimeMillis().
     */
    void uploadEvent(String actionType, long actionTime, Map paramMap);

    void destroy();
}
