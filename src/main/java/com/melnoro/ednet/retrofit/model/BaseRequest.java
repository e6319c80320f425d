package com.melnoro.ednet.retrofit.model;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.melnoro.edbase.GsonParser;
import com.melnoro.ednet.retrofit.base.RequestHelper;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Base of the request bodies: the subclass's fields, by their SerializedName keys, sent as JSON.
 */
public class BaseRequest {

    public RequestBody toRequestBody() {
        return RequestHelper.toJsonBody(this);
    }

    /**
     * The same fields as toRequestBody, by their SerializedName keys, in a map the caller may
     * change; whole numbers stay Long.
     */
    public Map<String, Object> toMap() {
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(GsonParser.toJson(this), new TypeToken<Map<String, Object>>() {}.getType());
    }
}
