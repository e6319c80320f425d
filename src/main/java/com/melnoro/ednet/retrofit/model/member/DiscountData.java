/*
 * Mutable discount record made of int counters, a long exp, date-like strings and a list of info
 * strings. The int fields start at 0, so an instance that never receives data reports zeros, while
 * the String and List fields stay null. Most fields have setters, but type, product_type and info
 * have only getters, so outside this package they can be filled only by reflection.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;
import java.util.List;

public class DiscountData implements Serializable {

    int satisfy = 0;
    int user_id = 0;
    int id = 0;
    int used = 0;
    int type;
    int value = 0;
    int day = 0;
    long exp = 0;
    String code;
    String created_at;
    /**
     * start and end are plain strings, and nothing here checks their format or their order.
     */
    String end;
    String order_id;
    String product;
    String product_type;
    String start;
    /**
     * info may be null. getInfo returns this same list reference, so any change a caller makes to
     * it changes this object.
     */
    List<String> info;

    public int getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(int satisfy) {
        this.satisfy = satisfy;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getType() {
        return type;
    }

    public List<String> getInfo() {
        return info;
    }
}
