/*
 * Converts between objects and JSON with one shared Gson instance; a null input gives null in
 * either direction.
 */
package com.videogo.util;

import com.google.gson.Gson;

/** Objects as JSON text. */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return json == null ? null : GSON.fromJson(json, cls);
    }
}
