/*
 * A page of recycle-bin contents: the deleted objects plus a total count reported separately.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CloudFileRecyclebinData implements Serializable {
    @SerializedName(value = "objects")
    public List<ObjectsData> objects;
    /**
     * The server's count, read as is; it need not equal objects.size().
     */
    @SerializedName(value = "files_count")
    public int filesCount;


    /**
     * One deleted entry, carrying its current path, its source path, its type and the full
     * CloudFileInfoData record.
     */
    public static class ObjectsData implements Serializable {
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "path")
        public String path;
        @SerializedName(value = "user_id")
        public int userId;
        @SerializedName(value = "etag")
        public String etag;
        @SerializedName(value = "deleted_at")
        public String deletedAt;
        @SerializedName(value = "src")
        public String src;
        @SerializedName(value = "object_type")
        public String objectType;
        @SerializedName(value = "info")
        public CloudFileInfoData info;
        @SerializedName(value = "size")
        public int size;
        @SerializedName(value = "last_modified")
        public String lastModified;
    }

}
