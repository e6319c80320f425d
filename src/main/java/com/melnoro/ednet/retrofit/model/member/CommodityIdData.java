/*
 * Product descriptor mapped from JSON into an id, an int label and a type string.
 */
package com.melnoro.ednet.retrofit.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommodityIdData implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("label")
    public int label;
    @SerializedName("type")
    public String type;

    /**
     * Only the exact lowercase type "subs" counts. A null type returns false because equals is
     * called on the literal.
     */
    public boolean isSubscription() {
        return "subs".equals(type);
    }

    public String getId() {
        return id;
    }

    public int getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }
}
