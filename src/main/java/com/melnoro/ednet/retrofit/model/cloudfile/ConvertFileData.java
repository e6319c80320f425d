package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of an export: where the converted file can be downloaded.
 */
public class ConvertFileData implements Serializable {
    @SerializedName("down_url")
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }
}
