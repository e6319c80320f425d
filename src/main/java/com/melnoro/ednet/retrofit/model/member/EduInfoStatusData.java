/*
 * Status record that Gson maps from four snake_case JSON keys into camelCase private fields, with
 * a getter and a setter for each field. Each setter takes a snake_case parameter name but assigns
 * the matching camelCase field.
 */
package com.melnoro.ednet.retrofit.model.member;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 学生认证状态数据
 *
 */
public class EduInfoStatusData implements Serializable {

    public EduInfoStatusData() {
    }

    /**
     * accountStatus and buyTimes are primitives, so an absent key reads as 0.
     */
    @SerializedName("account_status")
    private int accountStatus;
    @SerializedName("buy_times")
    private int buyTimes;

    @SerializedName("img_url_sign")
    private String imgUrlSign;

    /**
     * userId is a String here, unlike the Integer user id in DeskAiStatusData.
     */
    @SerializedName("user_id")
    private String userId;

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int account_status) {
        this.accountStatus = account_status;
    }

    public int getBuyTimes() {
        return buyTimes;
    }

    public void setBuyTimes(int buy_times) {
        this.buyTimes = buy_times;
    }

    public String getImgUrlSign() {
        return imgUrlSign;
    }

    public void setImgUrlSign(String img_url_sign) {
        this.imgUrlSign = img_url_sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }
}
