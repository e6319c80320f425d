/*
 * Gson model for a response carrying a numeric code and an info message; BaseResponse.getErrorMsg
 * reads info first.
 */
package com.melnoro.ednet.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 后台返回数据
 */

public class BaseData implements Serializable {
    @SerializedName("code")
    public int code;
    @SerializedName("info")
    public String info;   //返回信息
}
