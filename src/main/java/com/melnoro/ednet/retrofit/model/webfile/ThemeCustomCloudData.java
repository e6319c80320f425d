/*
 * Gson-mapped record for one custom theme stored in the cloud. Each private field is bound to its
 * JSON key with @SerializedName, and plain getters and setters expose every field so an instance
 * can be read after parsing or filled in before being written back out. Timestamps stay as
 * unparsed strings, and flag-like values such as cover and default are plain ints.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ThemeCustomCloudData implements Serializable {

    /**
     * Most annotation values equal their field names, so the mapping only changes behaviour for
     * defaultX below; keeping the annotations pins the JSON keys even if fields are renamed.
     */
    @SerializedName("createdAt")
    private String createdAt;
    @SerializedName("cover")
    private int cover;
    @SerializedName("deletedAt")
    private String deletedAt;
    @SerializedName("from")
    private String from;
    @SerializedName("hash")
    private String hash;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("updatedAt")
    private String updatedAt;
    @SerializedName("userId")
    private int userId;
    /**
     * "default" is a reserved word in Java, so the field is named defaultX and this annotation
     * maps it back to the "default" JSON key.
     */
    @SerializedName("default")
    private int defaultX;

    public int getCover() {
        return cover;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getFrom() {
        return from;
    }

    public String getHash() {
        return hash;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public void setCover(int cover) {
        this.cover = cover;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Sets the value that Gson writes under the "default" key, not under "defaultX".
     */
    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
