/*
 * Holds the auth code and openId posted on the login bus keys.
 */
package com.melnoro.mindmaster.wxapi;

public class WXRespEvent {
    public String code;
    public String openId;
}
