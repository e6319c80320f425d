/*
 * Coupon holder whose fields, amounts included, are all Strings.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

public class CouponData {
    public String code;
    public String amount;
    public String surplus;
    public String used;
    public String user_id;
}
