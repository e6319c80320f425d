/*
 * Gson fills these eight string fields from the order response, and no setters exist, so the
 * object does not change after parsing. Fields whose keys the response lacks stay null, so which
 * payment fields are present depends on the response.
 */
package com.melnoro.ednet.retrofit.model.community;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order for a paid work: the WeChat pay fields, or the Alipay order string.
 */
public class OrderData implements Serializable {
    @SerializedName("appid")
    private String appid;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    @SerializedName("noncestr")
    private String noncestr;
    /**
     * Kept as a String, so no number parsing or range check happens here.
     */
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * The JSON key is package, a Java keyword, so the field is named packageStr and SerializedName
     * maps it back.
     */
    @SerializedName("package")
    private String packageStr;
    @SerializedName("sign")
    private String sign;
    /**
     * Holds the Alipay order string; for a WeChat order it is expected to be absent and so null.
     */
    @SerializedName("order")
    private String order;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getSign() {
        return sign;
    }

    public String getOrder() {
        return order;
    }
}
