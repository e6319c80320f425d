/*
 * Read-only holder for one coupon record: its values are set only through these package-private
 * fields, since no setters are declared, and callers read them back through the getters, which
 * return them unchanged; Serializable lets an instance be passed whole between components.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

/**
 * One coupon of the user. Field names are the JSON keys.
 */
public class CouponData implements Serializable {

    int id;
    int user_id;
    int type;
    int day;
    int used;
    String order_id;
    String code;
    /**
     * Expiry is kept as raw text and never parsed here, so callers must interpret its format
     * themselves.
     */
    String exp;
    String created_at;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public int getDay() {
        return day;
    }

    public int getUsed() {
        return used;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCode() {
        return code;
    }

    public String getExp() {
        return exp;
    }

    public String getCreated_at() {
        return created_at;
    }
}
