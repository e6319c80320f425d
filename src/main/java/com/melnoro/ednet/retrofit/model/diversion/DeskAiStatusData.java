/*
 * Status record that Gson maps from snake_case JSON keys into a user id and three boolean flags.
 * Boxed types let each value stay null when its key is absent, and toString prints all four
 * values, nulls included.
 */
package com.melnoro.ednet.retrofit.model.diversion;

import com.google.gson.annotations.SerializedName;

/**
 * 案头AI状态
 */

public class DeskAiStatusData {

    @SerializedName("user_id")
    public Integer userId;
    @SerializedName("per_status")
    public Boolean perStatus;
    @SerializedName("pick_status")
    public Boolean pickStatus;
    @SerializedName("give_status")
    public Boolean giveStatus;

    @Override
    public String toString() {
        return "DeskAiStatusData{" +
                "userId=" + userId +
                ", perStatus=" + perStatus +
                ", pickStatus=" + pickStatus +
                ", giveStatus=" + giveStatus +
                '}';
    }
}
