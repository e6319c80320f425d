// Stand-in for Umeng one-click phone sign-in (com.umeng.umsdk:uverify), which no Maven registry reachable here serves.
// Parsed from the listener's JSON result; null when the text is not JSON.
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UMTokenRet {
    private String code;
    private String token;

    public static UMTokenRet fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UMTokenRet ret = new UMTokenRet();
            ret.code = object.optString("code", null);
            ret.token = object.optString("token", null);
            return ret;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
