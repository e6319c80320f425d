/*
 * Serializable note record with image, JSON and index paths, a note key and name, an upload URL,
 * and created and updated details, each mapped from a snake_case key. All values, timestamps
 * included, are Strings. Every field has a getter and a setter, so code can also fill or change an
 * instance.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuperNoteCreateData implements Serializable {

    /**
     * The key here is image_path, separate from image_path_url in SuperNoteItemData; the two
     * classes share no fields.
     */
    @SerializedName("image_path")
    private String imagePath;

    @SerializedName("json_path_url")
    private String jsonPathUrl;

    @SerializedName("note_index_path")
    private String noteIndexPath;

    @SerializedName("note_key")
    private String noteKey;

    /**
     * Kept as note_name while the other fields use camelCase; its getter and setter follow the
     * same spelling.
     */
    @SerializedName("note_name")
    private String note_name;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("upload_url")
    private String uploadUrl;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("created_name")
    private String createdName;


    /**
     * Getters return the stored values unchanged; each is null until set or parsed.
     */
    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedName() {
        return createdName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getJsonPathUrl() {
        return jsonPathUrl;
    }

    public String getNoteIndexPath() {
        return noteIndexPath;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public String getNote_name() {
        return note_name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * None of the setters validates or trims input, so empty or null strings are stored as given.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setJsonPathUrl(String jsonPathUrl) {
        this.jsonPathUrl = jsonPathUrl;
    }

    public void setNoteIndexPath(String noteIndexPath) {
        this.noteIndexPath = noteIndexPath;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

}
