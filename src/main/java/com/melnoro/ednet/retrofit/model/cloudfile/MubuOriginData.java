/*
 * Name, prefix and raw json string for one outline source, as Gson reads them.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MubuOriginData implements Serializable {
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "prefix")
    public String prefix;
    @SerializedName(value = "json")
    public String json;
}
