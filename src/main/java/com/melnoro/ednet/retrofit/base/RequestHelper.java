package com.melnoro.ednet.retrofit.base;

import com.melnoro.edbase.GsonParser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestHelper {

    // Define a Json media Type
    public static final okhttp3.MediaType JSON
            = MediaType.get("application/json; charset=utf-8");

    /**
     * Serialized with GsonParser rather than fastjson, and sent with a UTF-8 JSON media type.
     */
    public static RequestBody toJsonBody(Object param) {
        // Convert object to JSON string and Wrap with RequestBody
        return RequestBody.create(GsonParser.toJson(param), JSON);
    }
}
