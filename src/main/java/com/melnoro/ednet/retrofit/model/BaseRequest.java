package com.melnoro.ednet.retrofit.model;

import com.melnoro.ednet.retrofit.base.RequestHelper;

import okhttp3.RequestBody;

/**
 * Base of the request bodies: the subclass's fields, by their SerializedName keys, sent as JSON.
 */
public class BaseRequest {

    public RequestBody toRequestBody() {
        return RequestHelper.toJsonBody(this);
    }
}
