/*
 * Carries one note request under snake_case JSON keys: file and note keys, note name, cloud object
 * id and name, topic and page ids, a word count and a language. Instances come only from Builder,
 * and build copies every builder field onto the new request.
 */
package com.melnoro.ednet.retrofit.model.webfile;

import com.melnoro.ednet.retrofit.model.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class SuperNoteRequest extends BaseRequest {

    /**
     * The "" initializer never survives: the constructor always overwrites it with the builder
     * value, so skipping withFileKey leaves null here, not "". The same applies to noteKey.
     */
    @SerializedName("file_key")
    public String fileKey="";

    @SerializedName("note_key")
    public String noteKey="";

    @SerializedName("note_name")
    public String noteName;

    @SerializedName("obj_id")
    public String fileCloudId;

    @SerializedName("obj_name")
    public String fileCloudPath;

    /**
     * The Java names differ from the wire names here: shapeId is sent as "topic_id", and
     * fileCloudPath above as "obj_name".
     */
    @SerializedName("topic_id")
    public String shapeId;

    @SerializedName("page_id")
    public String pageId;

    /**
     * Boxed Integer, so leaving withCount_words uncalled keeps it null, and Gson with default
     * settings then omits the key from the JSON.
     */
    @SerializedName("count_words")
    public Integer count_words;

    @SerializedName("lang")
    public String lang;

    /**
     * Reads the builder's values at the moment build is called, so one Builder can build several
     * requests, and later with calls do not touch requests already built.
     */
    private SuperNoteRequest(Builder builder) {
        noteName = builder.noteName;
        fileKey = builder.fileKey;
        noteKey = builder.noteKey;
        fileCloudId = builder.fileCloudId;
        fileCloudPath = builder.fileCloudPath;
        shapeId = builder.shapeId;
        pageId = builder.pageId;
        count_words = builder.count_words;
        lang = builder.lang;
    }

    public static final class Builder {
        private String noteName;
        private String fileKey;
        private String noteKey;
        private String fileCloudId;
        private String fileCloudPath;
        private String shapeId;
        private String pageId;
        private Integer count_words;
        private String lang;

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public SuperNoteRequest build() {
            return new SuperNoteRequest(this);
        }

        public Builder withNoteName(String val) {
            noteName = val;
            return this;
        }

        public Builder withFileKey(String val) {
            fileKey = val;
            return this;
        }

        public Builder withNoteKey(String val) {
            noteKey = val;
            return this;
        }

        public Builder withFileCloudId(String val) {
            fileCloudId = val;
            return this;
        }

        public Builder withFileCloudPath(String val) {
            fileCloudPath = val;
            return this;
        }

        public Builder withShapeId(String val) {
            shapeId = val;
            return this;
        }

        public Builder withPageId(String val) {
            pageId = val;
            return this;
        }

        public Builder withCount_words(Integer val) {
            count_words = val;
            return this;
        }

        public Builder withLang(String val) {
            lang = val;
            return this;
        }
    }
}
