/*
 * Holds two strings mapped from JSON keys access_token and login_url, each with a getter and a
 * setter.
 */
package com.melnoro.ednet.retrofit.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 得到教育认证的token 和 跳转拼接的url
 *
 */
public class EduIdentifyUrlData implements Serializable {

    /**
     * The explicit no-argument constructor keeps a default constructor available for reflective
     * creation.
     */
    public EduIdentifyUrlData() {
    }

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("login_url")
    private String loginUrl;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
