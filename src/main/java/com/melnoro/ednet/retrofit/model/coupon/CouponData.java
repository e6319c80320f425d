/*
 * Read-only coupon record of nine String fields, each with a getter and none with a setter. The
 * fields are package-private, so code outside this package can fill them only by reflection or by
 * Java deserialization.
 */
package com.melnoro.ednet.retrofit.model.coupon;

import java.io.Serializable;

public class CouponData implements Serializable {
    String code;
    String pin;
    String identity;
    String cover_time;

    String chance_type;
    String order_type;
    /**
     * Frame sizes are stored as strings and must be parsed before any arithmetic.
     */
    String frame_width;
    String frame_height;

    String end_time;


    public String getChance_type() {
        return chance_type;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getFrame_width() {
        return frame_width;
    }

    public String getFrame_height() {
        return frame_height;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCode() {
        return code;
    }

    public String getPin() {
        return pin;
    }

    public String getIdentity() {
        return identity;
    }

    public String getCover_time() {
        return cover_time;
    }
}
