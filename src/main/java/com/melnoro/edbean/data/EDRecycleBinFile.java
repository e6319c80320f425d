/*
 * Holds one recycle-bin entry's metadata, written through setters; only the path and whether the
 * entry is a file can be read back here.
 */
package com.melnoro.edbean.data;

public class EDRecycleBinFile {

    String path;
    String objectType = "file"; // "file", "folder"
    String eTag;
    long size;
    int userId;
    String type; // "pro", "edp", "graffiti", "edg"
    String src; // "local"
    int workId;
    int id;
    String lastModified;
    String storageClass;
    String deletedTime;

    public String getPath() {
        return path;
    }

    /**
     * True only for exactly "file"; objectType starts as "file", so an entry whose type is never
     * set counts as a file, while "folder" or null does not.
     */
    public boolean isFile() {
        return "file".equals(objectType);
    }

    public void setDeletedTime(String deletedTime) {
        this.deletedTime = deletedTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
