/*
 * Holds the parts of a signed share location and joins three of them into a path.
 */
package com.melnoro.ednet.retrofit.model.sharefile;

import java.io.Serializable;

public class ShareSignData implements Serializable {
    int exp;
    String host;
    String id;
    String path;
    String policy;
    String sign;
    String uri;

    public int getExp() {
        return exp;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSharePath() {
        // Puts a slash only between host and path. uri is appended directly, so host "h", path "p"
        // and uri "/x" give "h/p/x". Any null part is concatenated as the text "null".
        return host + "/" + path + uri;
    }

    public String getSign() {
        return sign;
    }

    public String getUri() {
        return uri;
    }
}
