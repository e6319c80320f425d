/*
 * Request body with an object string, a password sent as "file_pub_pws" and defaulting to "",
 * folder 0, and view mode preset to "kanban".
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class WebFileKanbanRequest extends BaseRequest {
    @SerializedName(value = "obj")
    public String obj;
    @SerializedName(value = "file_pub_pws")
    public String pwd = "";
    @SerializedName(value = "folder_id")
    public int folderId = 0;
    @SerializedName(value = "view_mode")
    public String viewMode = "kanban";
}
