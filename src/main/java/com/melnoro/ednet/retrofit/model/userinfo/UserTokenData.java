/*
 * Serializable pair of access and refresh tokens read from the token and refresh_token keys.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTokenData implements Serializable {
    @SerializedName("token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;

    @Override
    public String toString() {
        return "UserTokenData{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
