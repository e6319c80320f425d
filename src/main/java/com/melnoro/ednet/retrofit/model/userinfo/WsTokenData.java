package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Access token issued by the user socket service.
 */
public class WsTokenData implements Serializable {
    @SerializedName("access_token")
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
