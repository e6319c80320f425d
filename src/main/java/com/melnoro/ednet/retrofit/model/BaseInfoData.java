/*
 * Gson model for error bodies; getErrorMsg reads info directly, or message then msg when data
 * arrives as a JSON string.
 */
package com.melnoro.ednet.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 只返回statu，信息错误信息的基本对象
 */

public class BaseInfoData implements Serializable {
    @SerializedName("info")
    public String info;
    public String message;
    public String msg;
}
