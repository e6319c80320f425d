/*
 * Response payload holding only the file key returned under "file_key".
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebFileKanbanData implements Serializable {

    @SerializedName(value = "file_key")
    public String fileKey;


}
