package com.iflytek.autoupdate.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek update library's parameter set (com.iflytek.autoupdate.util.UpdateParams):
 * text keys and values, written by toString as "key=value,key=value" (values URL-encoded) and read
 * back by parse. A missing key reads as "".
 */
public class UpdateParams {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null) {
            values.put(key, value == null ? "" : value);
        }
    }

    public String get(String key) {
        return get(key, "");
    }

    public String get(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    /** Adds the pairs of a string built by toString; pairs without "=" are skipped. */
    public void parse(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                put(pair.substring(0, eq).trim(), decode(pair.substring(eq + 1)));
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return text.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
