/*
 * Serializable note entry with key, name, times, owner details, image URL, size and the
 * collections it belongs to. getFormattedSize and getDisplayTime turn the size and the two time
 * strings into display text.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SuperNoteItemData implements Serializable{

    @SerializedName("note_key")
    public String noteKey;

    @SerializedName("note_name")
    public String noteName;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("user_id")
    public int userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("image_path_url")
    public String imagePathUrl;

    @SerializedName("user_image")
    public String userImage;

    @SerializedName("size")
    public long size;

    @SerializedName("coll_name_list")
    public List<CollNameItem> collNameList;

    // getter
    public String getNoteKey() { return noteKey; }
    public String getNoteName() { return noteName; }
    public String getCreatedAt() { return createdAt; }
    public String getUpdatedAt() { return updatedAt; }
    public int getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getImagePathUrl() { return imagePathUrl; }
    public String getUserImage() { return userImage; }
    public long getSize() { return size; }
    public List<CollNameItem> getCollNameList() { return collNameList; }

    /**
     * Static nested, so it stands alone; its keys are camelCase except obj_name, unlike the
     * snake_case keys of the outer class.
     */
    public static class CollNameItem implements Serializable{
        @SerializedName("collId")
        public int collId;
        @SerializedName("fileKey")
        public String fileKey;
        @SerializedName("noteKey")
        public String noteKey;
        @SerializedName("collName")
        public String collName;
        @SerializedName("createdAt")
        public String createdAt;
        @SerializedName("obj_name")
        public String objName;

        @SerializedName("fileType")
        public int fileType;

        @SerializedName("objId")
        public int objId;
    }

    /**
     * Binary units with one decimal: 512 gives "512B", 1536 gives 1536/1024 = "1.5KB", 3145728
     * gives "3.0MB", and anything at or above 1024 MB still shows in MB. String.format uses the
     * default locale, so the decimal mark may be a comma, and negative sizes take the B branch.
     */
    public String getFormattedSize() {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        } else {
            return String.format("%.1fMB", size / (1024.0 * 1024));
        }
    }

    /**
     * Prefers updatedAt when it is non-null and non-empty, otherwise returns createdAt, which may
     * itself be null or empty.
     */
    public String getDisplayTime() {
        if (updatedAt != null && !updatedAt.isEmpty()) {
            return updatedAt;
        }
        return createdAt;
    }
}
