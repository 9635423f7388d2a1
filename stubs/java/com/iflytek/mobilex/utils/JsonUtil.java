/* Stand-in for iFlytek's mobilex base library utils.JsonUtil (not served): an object as JSON text (Gson). */
package com.iflytek.mobilex.utils;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
