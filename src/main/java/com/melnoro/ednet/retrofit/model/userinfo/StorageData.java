/*
 * Storage quota reply: overall, coop and emmx pairs of max and used amounts, plus userId and a
 * valid flag. Every field has a getter and a setter, so code can also build or adjust an instance
 * locally.
 */
package com.melnoro.ednet.retrofit.model.userinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StorageData implements Serializable {
    @SerializedName("coop_max")
    private long coopMax;

    @SerializedName("coop_used")
    private long coopUsed;

    @SerializedName("emmx_max")
    private long emmxMax;

    @SerializedName("emmx_used")
    private long emmxUsed;

    /**
     * max and used are separate from the coop and emmx pairs; nothing here adds them up or checks
     * that used stays within max.
     */
    @SerializedName("max")
    private long max;

    @SerializedName("used")
    private long used;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("valid")
    private int valid; // 0-不可用，1-可用

    public long getCoopMax() {
        return coopMax;
    }

    public long getCoopUsed() {
        return coopUsed;
    }

    public long getEmmxMax() {
        return emmxMax;
    }

    public long getEmmxUsed() {
        return emmxUsed;
    }

    public long getMax() {
        return max;
    }

    public long getUsed() {
        return used;
    }

    public String getUserId() {
        return userId;
    }

    public int getValid() {
        return valid;
    }

    public void setCoopMax(long coopMax) {
        this.coopMax = coopMax;
    }

    public void setCoopUsed(long coopUsed) {
        this.coopUsed = coopUsed;
    }

    public void setEmmxMax(long emmxMax) {
        this.emmxMax = emmxMax;
    }

    public void setEmmxUsed(long emmxUsed) {
        this.emmxUsed = emmxUsed;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Stores any int as given; only 0 and 1 carry the meaning noted on the field, and no other
     * value is rejected.
     */
    public void setValid(int valid) {
        this.valid = valid;
    }
}
