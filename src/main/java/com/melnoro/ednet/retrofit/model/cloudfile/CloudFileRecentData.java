/*
 * Record of a recently opened object. Its fields are private and it declares no accessors, so
 * outside code reaches them only through reflection such as Gson's.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudFileRecentData implements Serializable {
    @SerializedName(value = "id")
    private int id;
    @SerializedName(value = "user_id")
    private int userId;
    @SerializedName(value = "obj_id")
    private String fileCloudId;
    private String opened_at;
    private ObjBean obj;

    /**
     * Minimal view of the opened object, holding only its path and int size.
     */
    public static class ObjBean implements Serializable {
        @SerializedName(value = "obj")
        private String   fileCloudPath;
        @SerializedName(value = "size")
        private int      fileCloudSize;
    }
}
