/*
 * Publish details for one language: language, price, review status and work id. The trailing
 * comment lists the review states.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import java.io.Serializable;

public class AwsPublishItemData implements Serializable {

    public String lang;
    public String price;
    public String review_status;   // "" 待发布,submitted(在审核中),success(审核通过),reject(不通过),reedit(重新编辑)
    public int work_id;

    public String getLang() {
        return lang;
    }

    public String getPrice() {
        return price;
    }

    public String getReview_status() {
        return review_status;
    }

    /**
     * Returns the same review_status as getReview_status. This is the name
     * AwsPublishData.getStatus relies on.
     */
    public String getStatus() {
        return review_status;
    }

    public int getWork_id() {
        return work_id;
    }
}
