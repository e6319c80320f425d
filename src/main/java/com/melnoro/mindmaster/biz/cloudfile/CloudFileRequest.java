/*
 * Request body for a cloud file, extending BaseRequest, whose fields Gson serializes under the
 * JSON names encrypt, obj, palatform and size. The constructor is private, so instances come only
 * from Builder.build(), which copies the builder's four values. newBuilder(copy) seeds a new
 * builder from an existing request, so a changed request can be derived without altering the
 * original. Unless withPalatform is called, palatform is "mobile".
 */
package com.melnoro.mindmaster.biz.cloudfile;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class CloudFileRequest extends BaseRequest {

    @SerializedName("encrypt")
    public int encrypt;
    /**
     * Serialized as "obj"; the Java name differs from the JSON key.
     */
    @SerializedName("obj")
    public String cloudFilePathWithoutPersonal;
    @SerializedName("palatform")
    public String palatform;
    @SerializedName("size")
    public long size;

    /**
     * Copies the values at build time, so later builder calls do not change a request already
     * built.
     */
    private CloudFileRequest(Builder builder) {
        encrypt = builder.encrypt;
        cloudFilePathWithoutPersonal = builder.cloudFilePathWithoutPersonal;
        palatform = builder.palatform;
        size = builder.size;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getCloudFilePathWithoutPersonal() {
        return cloudFilePathWithoutPersonal;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public String getPalatform() {
        return palatform;
    }

    public long getSize() {
        return size;
    }

    /**
     * Copies all four values, including palatform, so the copy keeps the source's platform rather
     * than the "mobile" default.
     */
    public static Builder newBuilder(CloudFileRequest copy) {
        Builder builder = new Builder();
        builder.encrypt = copy.getEncrypt();
        builder.cloudFilePathWithoutPersonal = copy.getCloudFilePathWithoutPersonal();
        builder.palatform = copy.getPalatform();
        builder.size = copy.getSize();
        return builder;
    }

    public static final class Builder {
        private int encrypt;
        private String cloudFilePathWithoutPersonal;
        /**
         * Default sent when withPalatform is never called.
         */
        private String palatform = "mobile";
        private long size;

        private Builder() {
        }

        public Builder withEncrypt(int val) {
            encrypt = val;
            return this;
        }

        public Builder withCloudFilePathWithoutPersonal(String val) {
            cloudFilePathWithoutPersonal = val;
            return this;
        }

        public Builder withPalatform(String val) {
            palatform = val;
            return this;
        }

        public Builder withSize(long val) {
            size = val;
            return this;
        }

        public CloudFileRequest build() {
            return new CloudFileRequest(this);
        }
    }
}
