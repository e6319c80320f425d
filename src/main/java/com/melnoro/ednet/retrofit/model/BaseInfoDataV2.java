/*
 * Same message fields as BaseInfoData plus a string code; it does not extend BaseInfoData, so
 * getErrorMsg's type checks skip it.
 */
package com.melnoro.ednet.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @Description 只返回statu，信息错误信息的基本对象
 */

public class BaseInfoDataV2 implements Serializable {
    @SerializedName("info")
    public String info;
    public String code;
    public String message;
    public String msg;
}
