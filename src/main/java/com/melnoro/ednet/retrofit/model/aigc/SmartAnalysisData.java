/*
 * Gson model for an analysis result: session id, parse type, title and content, plus vip_free as
 * an int, while count and points are strings. Unlike the other models, it is not Serializable.
 */
package com.melnoro.ednet.retrofit.model.aigc;

import com.google.gson.annotations.SerializedName;

public class SmartAnalysisData {
    @SerializedName("session_id")
    public String session_id;

    @SerializedName("parse_type")
    public String parse_type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("vip_free")
    public int vip_free;

    @SerializedName("count")
    public String count;

    @SerializedName("points")
    public String points;
}
