/*
 * Holds one user-defined theme's hash, numeric id, name and local file path as a Gson-serialisable
 * record. The path field is stored under the JSON key "localPath", and the other fields keep their
 * own names.
 */
package com.melnoro.edbean.edobject.theme;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户自定义主题信息
 */
public class EDThemeCustomData implements Serializable {

    @SerializedName("hash")
    private String hash;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Gson reads and writes this field under the name localPath, so JSON for this class carries
     * that key rather than path.
     */
    @SerializedName("localPath")
    private String path;

    public String getHash() {
        return hash;
    }

    public String getPath() {
        return path;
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

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Wraps name, hash and path in single quotes. String concatenation prints a null field as
        // the text null.
        return "EDThemeCustomData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", hash='" + hash + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
