/*
 * Recently opened entry with public fields. Here obj maps to a full CloudFileInfoData, whereas
 * CloudFileRecentData maps it to its small ObjBean.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecentFileData implements Serializable {
    @SerializedName(value = "id")
    public int recentId;
    @SerializedName(value = "user_id")
    public int userId;
    @SerializedName(value = "obj_id")
    public String fileCloudId;  // 文件云端id
    @SerializedName(value = "opened_at")
    public String openedAt;
    /**
     * May be null when the JSON has no obj, and toString then prints "null".
     */
    @SerializedName(value = "obj")
    public CloudFileInfoData cloudFileInfoData;

    /**
     * Embeds the nested CloudFileInfoData.toString, so the size is absent from this output too.
     */
    @Override
    public String toString() {
        return "RecentFileData{" +
                "recentId=" + recentId +
                ", userId=" + userId +
                ", fileCloudId='" + fileCloudId + '\'' +
                ", openedAt='" + openedAt + '\'' +
                ", cloudFileInfoData=" + cloudFileInfoData +
                '}';
    }
}
