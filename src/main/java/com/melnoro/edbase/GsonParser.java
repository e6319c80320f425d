package com.melnoro.edbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app's JSON. Generic targets are named by their raw class and type
 * arguments, e.g. fromJson(json, List.class, Item.class) for a List&lt;Item&gt;.
 */
public final class GsonParser {
    private static final Gson GSON = new Gson();

    private GsonParser() {
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<?> rawType, Type... typeArguments) {
        return GSON.fromJson(json, TypeToken.getParameterized(rawType, typeArguments).getType());
    }
}
