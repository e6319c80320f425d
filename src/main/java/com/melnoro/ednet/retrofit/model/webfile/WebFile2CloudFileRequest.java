/*
 * Request body naming a file key, prefix, target folder id and file name under snake_case keys.
 * The fields are private and reached through getters and setters. Builder collects the values, and
 * build passes the builder to the private constructor, which routes each value through the public
 * setters.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class WebFile2CloudFileRequest extends BaseRequest {

    @SerializedName(value = "file_key")
    private String fileKey;
    @SerializedName(value = "prefix")
    private String prefix;
    /**
     * Primitive int, so an unset folder id is sent as 0 rather than left out.
     */
    @SerializedName(value = "folder_id")
    private int folderId;
    @SerializedName(value = "file_name")
    private String fileName;

    public String getFileKey() {
        return fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The setters stay public, so any of these values can still be changed on the request after
     * build returns.
     */
    private WebFile2CloudFileRequest(Builder builder) {
        setFileKey(builder.fileKey);
        setPrefix(builder.prefix);
        setFolderId(builder.folderId);
        setFileName(builder.fileName);
    }

    public static final class Builder {
        private String fileKey;
        private String prefix;
        private int folderId;
        private String fileName;

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public WebFile2CloudFileRequest build() {
            return new WebFile2CloudFileRequest(this);
        }

        public Builder withFileKey(String val) {
            fileKey = val;
            return this;
        }

        public Builder withPrefix(String val) {
            prefix = val;
            return this;
        }

        /**
         * If this is never called, folderId keeps the int default of 0, and that is what build
         * passes on.
         */
        public Builder withFolderId(int val) {
            folderId = val;
            return this;
        }

        public Builder withFileName(String val) {
            fileName = val;
            return this;
        }
    }
}
