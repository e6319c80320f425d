/*
 * One entry of a cloud folder listing as Gson reads it, with a nested info record and per-language
 * publish state. The size arrives as a string, and getFileCloudSize turns it into a long through
 * StringUtils.parseLongSafe.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.melnoro.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwsCloudFileData implements Serializable {
    public String    eTag;
    public String    lastModified;
    @SerializedName(value = "key")
    public String    fileCloudPath;
    public String    prefix;
    public AwsCloudFileInfoData info;
    @SerializedName(value = "size")
    public String      fileCloudSize;
    public String price;
    String               storageSize;  // 存储大小
    public AwsPublishData publish;

    /**
     * Converts the size on each call rather than caching it, so any change to fileCloudSize shows
     * up on the next call.
     */
    public long getFileCloudSize() {
        return StringUtils.parseLongSafe(this.fileCloudSize);
    }
}
