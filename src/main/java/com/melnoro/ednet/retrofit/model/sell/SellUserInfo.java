/*
 * Read-only view of a user's promoter record: level, contact fields, codes, status numbers, a
 * share flag and the user id. There are no setters, so the fields can only be filled from within
 * the package or by reflection, such as deserialization.
 */
package com.melnoro.ednet.retrofit.model.sell;

import java.io.Serializable;

/**
 * Status and level fields are plain ints; the class attaches no meaning to any value.
 */
public class SellUserInfo implements Serializable {
    int level;
    String mobile;
    String pm_code;
    int promoter_status;
    String remark;
    int review_status;
    boolean share_fol;
    int user_id;
    String wechat;

    public int getLevel() {
        return level;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPm_code() {
        return pm_code;
    }

    public int getPromoter_status() {
        return promoter_status;
    }

    public String getRemark() {
        return remark;
    }

    public int getReview_status() {
        return review_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getWechat() {
        return wechat;
    }

    public boolean isShare_fol() {
        return share_fol;
    }
}
