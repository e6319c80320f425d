/*
 * Describes an item that can be exchanged for points: name, image, extra text, point cost, an
 * exchange flag and cold_second.
 */
package com.melnoro.edbean.data;

public class GoodsDetail {
    int id;
    int cold_second;
    /**
     * Read through isCanExchange and changed with setCanExchange; cold_second and imgUrl have
     * setters but no getters here.
     */
    boolean can_exchange;
    String name;
    String imgUrl;
    String extra;
    int need_point;

    public String getExtra() {
        return extra;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNeedPoint() {
        return need_point;
    }

    public boolean isCanExchange() {
        return can_exchange;
    }

    public void setCanExchange(boolean canExchange) {
        can_exchange = canExchange;
    }

    public void setColdSecond(int coldSecond) {
        cold_second = coldSecond;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedPoint(int needPoint) {
        need_point = needPoint;
    }
}
