/*
 * Request body for creating an item, with defaults of folder 0, empty type, template "Normal" and
 * newTab false, so callers set only what differs. lang has no default and stays null until set.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class WebFileCreateRequest extends BaseRequest {
    @SerializedName(value = "folder_id")
    public int folderId = 0;
    @SerializedName(value = "type")
    public String type = "";
    @SerializedName(value = "template_id")
    public String templateId = "Normal";
    @SerializedName(value = "newTab")
    public boolean newTab = false;
    @SerializedName(value = "lang")
    public String lang;
}
