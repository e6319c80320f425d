/*
 * Serializable public profile reply mapped from snake_case keys. Public fields such as avatar,
 * avatar_url and master_vip are readable anywhere; the rest are package-private with no accessors
 * here, so only code in this package sees them.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfoBasicData implements Serializable {
    /**
     * An int with no initializer, so it reads 0 until set.
     */
    @SerializedName("user_id")
    int userId ;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("profile")
    public String profile;
    @SerializedName("bg_picture")
    String bg_picture;
    @SerializedName("mobile_bug_pv")
    int mobile_bug_pv;
    @SerializedName("avatar_url")
    public String avatar_url;
    @SerializedName("max_cmt_bg")
    String max_cmt_bg;
    @SerializedName("master_vip")
    public int master_vip;
    @SerializedName("master_node_limit_open")
    int master_node_limit_open;
    @SerializedName("master_node_limit2_open")
    int master_node_limit2_open;
    @SerializedName("master_imgzip")
    int master_imgzip;
    @SerializedName("master_new_guide")
    int master_new_guide;
}
