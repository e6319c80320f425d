package com.melnoro.mindmaster.biz.configcenter;

import com.google.gson.annotations.SerializedName;

/**
 * The "share_activity" entry of the config centre: whether the share-prize activity runs, and the
 * page that explains it (see ConfigBizHelper.getShareActivityMark).
 */
public class ConfigShareActivityData {
    @SerializedName(value = "enable")
    private boolean enable;

    @SerializedName(value = "url")
    private String url;

    public boolean getEnable() {
        return enable;
    }

    public String getUrl() {
        return url;
    }
}
