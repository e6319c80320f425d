/*
 * The parts of a download credential returned for a file: signature, scheme, host, path, query,
 * access id and an int expiry.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudFileDownloadData implements Serializable {
    @SerializedName(value = "sign")
    public String sign;
    @SerializedName(value = "scheme")
    public String scheme;
    @SerializedName(value = "host")
    public String host;
    @SerializedName(value = "path")
    public String path;
    @SerializedName(value = "query")
    public String query;
    @SerializedName(value = "access_id")
    public String accessId;
    @SerializedName(value = "exp")
    public int exp;
}
