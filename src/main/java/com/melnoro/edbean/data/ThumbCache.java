/*
 * Records where a thumbnail lives in the cloud and on disk, plus its last-modified time; fileSize,
 * width and height are package-private with no accessors here.
 */
package com.melnoro.edbean.data;

public class ThumbCache {
    long fileSize;
    String cloudPath;
    String localPath;
    long lastModified;
    int width;
    int height;

    public String getCloudPath() {
        return cloudPath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
