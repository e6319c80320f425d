package com.melnoro.ednet.retrofit.model.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowData implements Serializable {
    @SerializedName("repeat")
    public int repeat;

    @SerializedName(value = "close")
    public String close;

    @SerializedName(value = "limit")
    public int limit;

    // Local display state, not part of the server response
    public int showedCount = 0;
    public long lastShowTime = 0;


}
