package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What the ward round, note, schedule, operation and sign table areas share: who is calling (the
 * token's user, who must be the user the path names), the staff of a department, time texts and
 * paging.
 */
final class Caller {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private Caller() {
    }

    /** The user of the call's token when the path's user ({userId} or {specialtyCode}) is that user; else null. */
    static JsonObject of(Call call) {
        JsonObject user = call.user();
        String pathUser = call.var("userId") != null ? call.var("userId") : call.var("specialtyCode");
        return user != null && Store.text(user, "userId").equals(pathUser) ? user : null;
    }

    /** The refusal for a call of() did not accept. */
    static Reply refuse(Call call) {
        return call.user() == null ? Reply.tokenInvalid(call) : Reply.fail(call, "00002", "用户信息不符");
    }

    /** Users of the department (users.json) followed by the extra staff a seed lists for it. */
    static List<JsonObject> staff(Store store, String deptCode, JsonArray extra) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement user : store.users()) {
            if (Store.text(user.getAsJsonObject(), "dptCode").equals(deptCode)) {
                staff.add(user.getAsJsonObject());
            }
        }
        for (JsonElement user : extra) {
            if (Store.text(user.getAsJsonObject(), "dptCode").equals(deptCode)) {
                staff.add(user.getAsJsonObject());
            }
        }
        return staff;
    }

    /**
     * The named seed file, whose day texts are counted from today on first use: "@0" is today's
     * "yyyy-MM-dd", "@-1 08:00:00" yesterday at eight (so screens that open on today have data).
     */
    static JsonObject seed(Store store, String name) {
        JsonObject seed = store.seed(name);
        if (!seed.has("_dated")) {
            seed.addProperty("_dated", true);
            date(seed);
        }
        return seed;
    }

    private static JsonElement date(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                field.setValue(date(field.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, date(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("@-?\\d+( .*)?")) {
            String text = element.getAsString();
            int end = text.indexOf(' ') < 0 ? text.length() : text.indexOf(' ');
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(text.substring(1, end)));
            return new JsonPrimitive(format(day.getTime(), "yyyy-MM-dd") + text.substring(end));
        }
        return element;
    }

    /** A date or time text in any of the forms the app sends ("2026-1-5 8:0:0", "2026/01/05"...), or null. */
    static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String normal = text.trim().replace('/', '-').replace('T', ' ');
        for (String pattern : new String[]{TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(normal);
            } catch (ParseException e) {
                // next form
            }
        }
        return null;
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** One page (1-based, as text or number) of the list; empty past its end. */
    static JsonArray page(List<? extends JsonElement> all, String pageNum, String pageSize) {
        int num = Math.max(1, toInt(pageNum, 1));
        int size = Math.max(1, toInt(pageSize, all.size() == 0 ? 1 : all.size()));
        JsonArray page = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The next id of a list of objects with numeric ids under the key. */
    static String nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement element : list) {
            max = Math.max(max, toInt(Store.text(element.getAsJsonObject(), key), 0));
        }
        return String.valueOf(max + 1);
    }

    /** The object of the list whose key has the value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (Store.text(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A parameter that is a JSON array (sent as a list in the call's params), or an empty one. */
    static JsonArray array(Call call, String name) {
        JsonElement value = call.params().get(name);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
