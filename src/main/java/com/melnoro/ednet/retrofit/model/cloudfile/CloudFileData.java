/*
 * Older listing entry. Unlike AwsCloudFileData, Gson reads the size directly into an int, publish
 * is a plain string, and work_id sits on the entry itself.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudFileData implements Serializable {
    public String    eTag;
    public String    lastModified;
    @SerializedName(value = "key")
    public String    fileCloudPath;
    public String    prefix;
    public CloudFileInfoData info;
    @SerializedName(value = "size")
    public int      fileCloudSize;
    public String price;
    public String publish;
    public int work_id;
}
