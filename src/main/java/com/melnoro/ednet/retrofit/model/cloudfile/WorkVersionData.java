/*
 * Gson fills all six string fields from the restore response, and the class offers getters only.
 * Nothing here joins scheme, host, path and query or checks url, so the choice between them is
 * left to the caller.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A restored version: its download url, or the url's parts when url is empty, and its ETag.
 */
public class WorkVersionData implements Serializable {
    @SerializedName("url")
    private String url;
    @SerializedName("etag")
    private String etag;
    /**
     * Keys missing from the JSON leave their fields null.
     */
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("host")
    private String host;
    @SerializedName("path")
    private String path;
    @SerializedName("query")
    private String query;

    public String getUrl() {
        return url;
    }

    public String getEtag() {
        return etag;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getQuery() {
        return query;
    }
}
