/*
 * Carries four string values, including an ETag, exposed through getters only; the package-private
 * fields cannot be set from outside this package.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;

public class CopyToSelfData implements Serializable {
    String lastModified;
    String object;
    String size;
    String eTag;

    public String getLastModified() {
        return lastModified;
    }

    public String getObject() {
        return object;
    }

    public String getSize() {
        return size;
    }

    public String geteTag() {
        return eTag;
    }
}
