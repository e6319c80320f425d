/*
 * Gson model of the "black_friday_events" config entry, giving the active time window, the A/B
 * flag, the test group and content entries of image and jump URLs. isEffectTime checks the window.
 * isTestA, isTestA2 and isTestB each combine the flag, the group number and the window with
 * whether a specific image URL is present.
 */
package com.melnoro.mindmaster.biz.configcenter;

import android.text.TextUtils;

import com.melnoro.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ConfigBlackFridayData {
    @SerializedName(value = "start")
    private String start;

    @SerializedName(value = "end")
    private String end;

    @SerializedName(value = "ab_flag")
    private boolean ab_flag;


    /**
     * Filled from "ab_group_num" on parsing, but ConfigBizHelper.getBlackFriendActivity then
     * overwrites it with 1 or 2 from user id parity.
     */
    @SerializedName(value = "ab_group_num")
    private int abTestNum;

    @SerializedName(value = "content")
    private List<ConfigContent> content;

    public int getAb_ground_num() {
        return abTestNum;
    }

    public List<ConfigContent> getContent() {
        return content;
    }

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public boolean isAb_flag() {
        return ab_flag;
    }

    public boolean isEffectTime() {
        // Start and end are seconds and are scaled to milliseconds; both bounds are exclusive. For
        // example, start "100" and end "200" give 100,000 and 200,000 ms, so the window holds only
        // for now strictly between them.
        long startStamp = StringUtils.parseLongSafe(getStart()) * 1000;
        long endStata = StringUtils.parseLongSafe(getEnd()) * 1000;
        long nowStamp = new Date().getTime();
        boolean isEffective = startStamp < nowStamp && nowStamp < endStata;
        return isEffective;
    }

    /**
     * True for group 1 inside the window only when the first content entry has a non-empty first
     * image URL.
     */
    public boolean isTestA() {
        boolean result = false;
        if (isAb_flag() && getAb_ground_num() == 1 &&
                isEffectTime()) {
            if (getContent() != null
                    && getContent().size() > 0
                    && getContent().get(0) != null
                    && getContent().get(0).getImg_url() != null
                    && getContent().get(0).getImg_url().size() > 0) {
                if (!TextUtils.isEmpty(getContent().get(0).getImg_url().get(0))) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 是否有第二张落地页实验
     */
    public boolean isTestA2() {
        boolean result = false;
        if (isAb_flag() && getAb_ground_num() == 1 &&
                isEffectTime()) {
            if (getContent() != null) {
                if (getContent().size() > 0 && getContent().get(0) != null
                        && getContent().get(0).getImg_url() != null
                        && getContent().get(0).getImg_url().size() > 1) {
                    if (!TextUtils.isEmpty(getContent().get(0).getImg_url().get(1))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Group 2 reads the second content entry, so it is false unless content has at least two
     * entries and that entry's first image is non-empty.
     */
    public boolean isTestB() {
        boolean result = false;
        if (isAb_flag() && getAb_ground_num() == 2 &&
                isEffectTime()) {
            if (getContent() != null) {
                if (getContent().size() > 1 && getContent().get(1) != null
                        && getContent().get(1).getImg_url() != null
                        && getContent().get(1).getImg_url().size() > 0) {
                    if (!TextUtils.isEmpty(getContent().get(1).getImg_url().get(0))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    public void setAbTestNum(int abTestNum) {
        this.abTestNum = abTestNum;
    }

    /**
     * One landing entry: index 0 is used by group 1 and index 1 by group 2.
     */
    public class ConfigContent {
        @SerializedName(value = "img_url")
        private List<String> img_url;

        @SerializedName(value = "jump_url")
        private String jump_url;

        public List<String> getImg_url() {
            return img_url;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
