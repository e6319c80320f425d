/*
 * Account reply on BaseInfoData holding tokens, account bindings, contact and profile text,
 * storage counters and workspace details. Several int fields start at -1 so an unset value differs
 * from a real 0. ws_id appears three times with differing types: String in wsId here and in
 * WSIdData, int in WSData.wsId.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.melnoro.ednet.retrofit.model.BaseInfoData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoData extends BaseInfoData {
    @SerializedName("is_bind_wechat")
    public boolean is_bind_wechat;
    @SerializedName("is_bind_weibo")
    public boolean is_bind_weibo;
    @SerializedName("is_bind_qq")
    public boolean is_bind_qq;

    @SerializedName("token")
    public String accessToken;
    @SerializedName("refresh_token")
    public String refreshToken;
    @SerializedName("hasPwd")
    public int hasPwd;
    /**
     * -1 marks no id; a reply carrying user_id overwrites it, while one without it keeps -1 as
     * long as field initializers run.
     */
    @SerializedName("user_id")
    public int userId = -1;
    /**
     * The key code fills user_code, not a field named code.
     */
    @SerializedName("code")
    public String user_code;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("profile")
    public String profile;
    @SerializedName("email")
    public String email;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("second_mobile")
    public String second_mobile;
    @SerializedName("country")
    public String country;
    @SerializedName("region")
    public String region;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("avatar_url")
    public String avatar_url;
    @SerializedName("sex")
    public String sex;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("lastActTime")
    public String lastActTime;
    @SerializedName("lang")
    public String lang;
    @SerializedName("reg_time")
    public int reg_time = -1;
    @SerializedName("activation")
    public int activation = -1;
    @SerializedName("facebook")
    public String facebook;
    @SerializedName("twitter")
    public String twitter;
    @SerializedName("weixin")
    public String weixin;
    @SerializedName("weibo")
    public String weibo;
    @SerializedName("qq")
    public String qq;

    /**
     * These four counters follow the same -1 rule; used_storage and max_storage below have no
     * initializer and start at 0.
     */
    @SerializedName("obj_used")
    public int obj_used = -1;
    @SerializedName("recycle_used")
    public int recycle_used = -1;
    @SerializedName("obj_limit")
    public int obj_limit = -1;
    @SerializedName("recycle_limit")
    public int recycle_limit = -1;
    @SerializedName("ws_id")
    public String wsId;
    @SerializedName("ws_info")
    public WSData wsData;
    @SerializedName("ws")
    public WSIdData wsIdData;
    @SerializedName("used_storage")
    public long used_storage;
    @SerializedName("max_storage")
    public long max_storage;

    @SerializedName("spid")
    public boolean spid;



    /**
     * A non-static inner class, so every instance belongs to an enclosing UserInfoData; its uId
     * and wsId also start at -1, and expiresIn is a plain long with no unit conversion here.
     */
    public class WSData implements Serializable{
        @SerializedName("uid")
        public int uId = -1;
        @SerializedName("ws_id")
        public int wsId = -1;
        @SerializedName("access_token")
        public String wsAccessToken;
        @SerializedName("refresh_token")
        public String wsRefreshToken;
        @SerializedName("token_type")
        public String tokenType;
        @SerializedName("scope")
        public String scope;
        @SerializedName("expires_in")
        public long expiresIn;

    }

    /**
     * Static, so it can be created without a UserInfoData; it carries only the String form of
     * ws_id.
     */
    public static class WSIdData implements Serializable {
        @SerializedName("ws_id")
        public String wsId;
    }
}
