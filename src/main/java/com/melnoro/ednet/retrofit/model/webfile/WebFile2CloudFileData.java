/*
 * Response payload holding an integer cloud object id under "obj_id" and a string under "obj".
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebFile2CloudFileData implements Serializable {

    @SerializedName(value = "obj_id")
    public int objId;
    @SerializedName(value = "obj")
    public String obj;
}
