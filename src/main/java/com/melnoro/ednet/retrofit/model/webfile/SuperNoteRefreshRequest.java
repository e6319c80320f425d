/*
 * Builds a request body that pairs one cloud object id, sent as "obj_id", with a list of note
 * keys, sent as "note_keys". The constructor is private, so instances come only from Builder: call
 * newBuilder, chain the with methods, then build.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuperNoteRefreshRequest extends BaseRequest {


    @SerializedName("note_keys")
    public List<String> noteKeys;

    @SerializedName("obj_id")
    public String fileCloudId;

    /**
     * Stores the builder's list reference as is, with no copy, so later changes to the list passed
     * to withNoteKeys also show in the request.
     */
    private SuperNoteRefreshRequest(Builder builder) {
        fileCloudId = builder.fileCloudId;
        noteKeys = builder.noteKeys;
    }

    public static final class Builder {
        private String fileCloudId;
        private List<String> noteKeys;

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SuperNoteRefreshRequest build() {
            return new SuperNoteRefreshRequest(this);
        }

        public Builder withFileCloudId(String val) {
            fileCloudId = val;
            return this;
        }

        public Builder withNoteKeys(List<String> val) {
            noteKeys = val;
            return this;
        }
    }
}
