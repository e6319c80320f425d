/*
 * Read-only Gson result except for payment, which setPayment overwrites. Fields whose keys are
 * absent from the response stay null.
 */
package com.melnoro.ednet.retrofit.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order returned by the pay endpoints: the WeChat pay fields, or the Alipay order string.
 * The caller sets payment to the method it ordered with.
 */
public class PaymentOrderData implements Serializable {
    @SerializedName("order")
    private String order;
    @SerializedName("payment")
    private String payment;
    @SerializedName("partnerid")
    private String partnerid;
    @SerializedName("prepayid")
    private String prepayid;
    @SerializedName("noncestr")
    private String noncestr;
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * package is a Java keyword, hence packageX, mapped back by SerializedName.
     */
    @SerializedName("package")
    private String packageX;
    @SerializedName("sign")
    private String sign;

    public String getOrder() {
        return order;
    }

    public String getPayment() {
        return payment;
    }

    /**
     * Replaces any value parsed from the payment key. After this call the field holds what the
     * caller passed, not what the server sent.
     */
    public void setPayment(String payment) {
        this.payment = payment;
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

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
