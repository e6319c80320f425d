/*
 * Recharge option with a type code, a point count and two price strings, all private and each with
 * a getter and a setter.
 */
package com.melnoro.ednet.retrofit.model.member;

import java.io.Serializable;

public class RechargeAIData implements Serializable {

    private int type;
    private int points;
    private String price;
    private String skuPrice;

    public int getPoints() {
        return points;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Builds the SKU id from the prefix "ai" and the int type, so type 3 gives "ai3" and an unset
     * type gives "ai0".
     */
    public String getSku() {
        return "ai"+type;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public int getType() {
        return type;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }

    public void setType(int type) {
        this.type = type;
    }
}
