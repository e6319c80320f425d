/*
 * Holds the parts of a signed form upload: target action, path, method and enctype, plus acl, key,
 * policy and signature values. The X-Amz-* keys use the AWS Signature Version 4 form field names
 * and map onto algorithm, date, credential and signature. Unannotated fields such as Policy use
 * their own field names as keys under Gson's default naming.
 */
package com.melnoro.ednet.retrofit.model.community;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublishPathInfoData implements Serializable {

    String path;
    String action;
    String acl;
    String method;
    @SerializedName("X-Amz-Algorithm")
    String algorithm;
    @SerializedName("X-Amz-Date")
    String date;
    @SerializedName("X-Amz-Credential")
    String credential;
    @SerializedName("X-Amz-Signature")
    String signature;
    String Policy;
    String enctype;
    String key;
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
        return Policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getUri() {
        return uri;
    }
}
