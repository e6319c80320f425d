/*
 * Read-only holder for the fields of a signed upload form: access setting, target action, method,
 * key, path, uri, encoding type, policy and signature values. The class only exposes what was
 * filled in and does no signing or checking itself.
 */
package com.melnoro.ednet.retrofit.model.sharefile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalShareSignData implements Serializable {

    String acl;
    String action;
    /**
     * These five fields are read from keys that differ from the field names: the X-Amz-Algorithm,
     * X-Amz-Credential, X-Amz-Date and X-Amz-Signature headers and Policy. The other fields are
     * matched by their own names.
     */
    @SerializedName("X-Amz-Algorithm")
    String algorithm;

    @SerializedName("X-Amz-Credential")
    String credential;

    @SerializedName("X-Amz-Date")
    String date;
    String enctype;
    String key;
    String method;
    String path;
    @SerializedName("Policy")
    String policy;
    @SerializedName("X-Amz-Signature")
    String sign;
    String uri;

    public String getAcl() {
        return acl;
    }

    public String getAction() {
        return action;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getCredential() {
        return credential;
    }

    public String getDate() {
        return date;
    }

    public String getEnctype() {
        return enctype;
    }

    public String getKey() {
        return key;
    }

    public String getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSign() {
        return sign;
    }

    public String getUri() {
        return uri;
    }

}
