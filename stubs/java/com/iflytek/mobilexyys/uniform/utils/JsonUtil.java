/* Stand-in for com.iflytek.mobilexyys.uniform.utils.JsonUtil of iFlytek's mobilexyys gateway library (not served, not in the tree). */
package com.iflytek.mobilexyys.uniform.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON through Gson; text that does not parse gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
