/*
 * Outline document as Gson reads it: a theme, a structure string and a list of root nodes. Each
 * node nests further nodes through children and carries its own images.
 */
package com.melnoro.ednet.retrofit.model.cloudfile;

import com.melnoro.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MubuFileData implements Serializable {
    @SerializedName("theme")
    public String theme;
    @SerializedName("structure")
    public String structure;
    @SerializedName("nodes")
    public List<MubuNodeData> nodes;

    /**
     * One outline node. The children list makes the nodes a tree of any depth, so code that walks
     * it must recurse or keep a stack.
     */
    public static class MubuNodeData implements Serializable {
        @SerializedName("id")
        public String id; // =": "W7nrZKgGc48",
        @SerializedName("text")
        public String text; // =": "",
        @SerializedName("note")
        public String note; // =": "",
        @SerializedName("heading")
        public int heading; // =": 1,
        @SerializedName("collapsed")
        public boolean collapsed; // =": false,
        /**
         * Example value 1608517287176 has 13 digits, so it needs a long rather than an int.
         */
        @SerializedName("modified")
        public long modified; // =": 1608517287176,
        @SerializedName("images")
        public List<MubuImageData> images; // =": [ ],
        @SerializedName("color")
        public String color; // =": null,
        @SerializedName("finish")
        public boolean finish; // =":false,
        @SerializedName("children")
        public List<MubuNodeData> children; // =":[ ]
    }

    /**
     * Image attached to a node, with its uri, id and three size values as named in the JSON.
     */
    public static class MubuImageData implements Serializable {
        @SerializedName("uri")
        public String uri;
        @SerializedName("w")
        public int w;
        @SerializedName("oh")
        public int oh;
        @SerializedName("ow")
        public int ow;
        @SerializedName("id")
        public String id;

        /* 内部用 */
        public transient int shapeId;

        /**
         * Returns id when StringUtils.isBlank rejects it as non-blank, else uri, else the text of
         * hashCode(). For example, a null id and a uri of "a.png" gives "a.png". The class does
         * not override hashCode, so the fallback is the per-instance identity hash and differs for
         * two parses of the same image.
         */
        public String getImageKey(){
            if (!StringUtils.isBlank(id)) return id;
            if (!StringUtils.isBlank(uri)) return uri;
            return hashCode() + "";
        }
    }
}
