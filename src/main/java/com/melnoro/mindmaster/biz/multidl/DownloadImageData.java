/*
 * Carries one image download: its key, source URL, source and target dimensions, and local path,
 * plus status and msg inherited from BaseResponse. Instances come from a Builder. newBuilder(copy)
 * seeds a builder with every field of an existing instance, so a result can be derived from its
 * request with only status, msg or path changed.
 */
package com.melnoro.mindmaster.biz.multidl;

import com.melnoro.ednet.retrofit.model.BaseResponse;

public class DownloadImageData extends BaseResponse {

    /**
     * Identifies the task; MultiThreadDownloadManager stores results under it.
     */
    private String key;

    private String url;

    private int width;

    private int height;

    /**
     * Zero means the side is unset; the manager then derives it from width and height.
     */
    private int targetWidth;

    private int targetHeight;

    /**
     * Filled in on a successful download with the downloaded file's absolute path.
     */
    private String path;


    public static Builder newBuilder() {
        return new Builder();
    }

    public int getHeight() {
        return this.height;
    }

    public String getKey() {
        return this.key;
    }

    public String getPath() {
        return this.path;
    }

    public int getTargetHeight() {
        return this.targetHeight;
    }

    public int getTargetWidth() {
        return this.targetWidth;
    }

    public String getUrl() {
        return this.url;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    private DownloadImageData(Builder builder) {
        setKey(builder.key);
        setUrl(builder.url);
        setWidth(builder.width);
        setHeight(builder.height);
        setTargetWidth(builder.targetWidth);
        setTargetHeight(builder.targetHeight);
        setPath(builder.path);
        // status and msg belong to BaseResponse and are assigned as fields.
        status = builder.status;
        msg = builder.msg;
    }

    public static Builder newBuilder(DownloadImageData copy) {
        Builder builder = new Builder();
        builder.withKey(copy.getKey());
        builder.withUrl(copy.getUrl());
        builder.withWidth(copy.getWidth());
        builder.withHeight(copy.getHeight());
        builder.withTargetWidth(copy.getTargetWidth());
        // Set by field access because Builder offers no withTargetHeight, so a builder from the
        // no-argument newBuilder always leaves targetHeight at 0.
        builder.targetHeight = copy.getTargetHeight();
        builder.withPath(copy.getPath());
        builder.withStatus(copy.getStatus());
        builder.withMsg(copy.getMsg());
        return builder;
    }

    /**
     * Its constructor is private, so builders come only from the two newBuilder methods.
     */
    public static final class Builder {
        private String key;
        private String url;
        private int width;
        private int height;
        private int targetWidth;
        private int targetHeight;
        private String path;
        private String status;
        private String msg;

        private Builder() {
        }

        public Builder withWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * yield several.
         */
        public DownloadImageData build() {
            return new DownloadImageData(this);
        }

        public Builder withHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder withTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
