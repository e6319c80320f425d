/*
 * Recycle-bin page with public fields and type helpers. It differs from CloudFileRecyclebinData in
 * using a reduced nested InfoData and offering isFile and isFolder checks.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecycleBinFileListData implements Serializable {

    @SerializedName(value = "files_count")
    public int filesCount;
    @SerializedName(value = "objects")
    public List<RecycleBinFileData> recycleBinFileList;

    /**
     * One deleted object. src is its original location, while path is a separate value from the
     * server.
     */
    public static class RecycleBinFileData implements Serializable {
        @SerializedName(value = "id")
        public int   recycleId;
        @SerializedName(value = "src")
        public String fileCloudPath;
        @SerializedName(value = "path")
        public String path;
        @SerializedName(value = "user_id")
        public int    userId;
        @SerializedName(value = "type")
        public String type;
        /**
         * Compared by exact, case-sensitive match against "file" and "folder"; any other value
         * makes both helpers return false.
         */
        @SerializedName(value = "object_type")
        public String   fileType;       // folder, file
        @SerializedName(value = "size")
        public int      fileCloudSize;
        @SerializedName(value = "etag")
        public String   eTag;
        @SerializedName(value = "last_modified")
        public String   lastModified;
        @SerializedName(value = "deleted_at")
        public String deletedAt;        // 删除时间
        @SerializedName(value = "storage_class")
        public String storageClass;
        @SerializedName(value = "info")
        public InfoData info;

        /**
         * Requires both a non-null info and the type "file". For example, object_type "file" with
         * no info is neither a file nor a folder, so code that branches on both helpers needs a
         * third case.
         */
        public boolean isFile() {
            return null != info && "file".equals(fileType);
        }

        /**
         * Checks only the type and ignores info, because folders may come without one.
         */
        public boolean isFolder() {
            return "folder".equals(fileType);
        }

        /**
         * Only the thumbnail, expiry and recycle fields of the object's metadata; no path or size
         * is kept.
         */
        public static class InfoData implements Serializable {
            @SerializedName(value = "id")
            public String fileCloudId;
            @SerializedName(value = "img")
            public String   img;            // 文件获取缩略图或预览图的路径
            @SerializedName(value = "img_down_sign")
            public String   imgDownSign;    // 获取图片下载凭证的微服务提供的签名
            @SerializedName(value = "down_exp")
            public int      downExp;        // 下载凭证有效期至的时间戳
            @SerializedName(value = "recycle_id")
            public int      recycleId;      // 如果存在 id，则表明该文件已经进了回收站，值代表进了回收站的时间戳
        }

    }
}
