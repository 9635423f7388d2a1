package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A department's vital-sign table (data/signs.json): for a day and a time point (000: the day's
 * last), one row per patient with a value per sign, flagged "1" outside the sign's normal range,
 * and the day's time points; the signs in the order each doctor chose.
 */
public class SignTableArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getPatientSignList2", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            Date day = Caller.parse(call.param("recordTime"));
            if (day == null) {
                return Reply.fail(call, "00004", "日期格式不正确");
            }
            String date = Caller.format(day, "yyyy-MM-dd");
            TreeSet<String> times = new TreeSet<>();
            for (JsonElement element : seed(store).getAsJsonArray("records")) {
                JsonObject record = element.getAsJsonObject();
                if (Store.text(record, "dept").equals(call.param("dept")) && Store.text(record, "date").equals(date)) {
                    times.add(Store.text(record, "time"));
                }
            }
            if (times.isEmpty()) {
                return Reply.fail(call, "00034", "该日暂无体征数据");
            }
            String time = times.contains(call.param("detectTime")) ? call.param("detectTime") : times.last();
            JsonArray columns = order(store, user);
            JsonArray patients = new JsonArray();
            for (JsonElement element : seed(store).getAsJsonArray("records")) {
                JsonObject record = element.getAsJsonObject();
                if (!Store.text(record, "dept").equals(call.param("dept")) || !Store.text(record, "date").equals(date)
                        || !Store.text(record, "time").equals(time)) {
                    continue;
                }
                JsonArray data = new JsonArray();
                for (JsonElement column : columns) {
                    String value = Store.text(record.getAsJsonObject("values"), column.getAsString());
                    JsonObject cell = new JsonObject();
                    cell.addProperty("value", value);
                    cell.addProperty("flag", normal(store, column.getAsString(), value) ? "0" : "1");
                    data.add(cell);
                }
                JsonObject patient = new JsonObject();
                for (String field : new String[]{"hosId", "hosBedNum", "name"}) {
                    patient.add(field, record.get(field));
                }
                patient.add("dataList", data);
                patients.add(patient);
            }
            JsonObject table = new JsonObject();
            table.add("column", columns);
            table.add("patList", patients);
            JsonArray timeList = new JsonArray();
            for (String each : times) {
                timeList.add(each);
            }
            table.add("time", timeList);
            return Reply.ok(call, table);
        });
        server.post(at + "getPatientSignInfo", call -> {
            JsonObject user = Caller.of(call);
            return user == null ? Caller.refuse(call) : Reply.ok(call, order(store, user));
        });
        server.post(at + "savePatientSignInfo", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonArray given = Caller.array(call, "signNameList");
            Set<String> known = new HashSet<>();
            for (JsonElement column : seed(store).getAsJsonArray("columns")) {
                known.add(column.getAsString());
            }
            Set<String> seen = new HashSet<>();
            for (JsonElement column : given) {
                if (!known.contains(column.getAsString()) || !seen.add(column.getAsString())) {
                    return Reply.fail(call, "00004", "体征项目不正确");
                }
            }
            if (seen.size() != known.size()) {
                return Reply.fail(call, "00004", "体征项目不完整");
            }
            seed(store).getAsJsonObject("orders").add(Store.text(user, "userId"), given);
            return Reply.ok(call, "");
        });
    }

    private static JsonArray order(Store store, JsonObject user) {
        JsonArray mine = seed(store).getAsJsonObject("orders").getAsJsonArray(Store.text(user, "userId"));
        return mine != null ? mine : seed(store).getAsJsonArray("columns");
    }

    private static boolean normal(Store store, String column, String value) {
        JsonArray range = seed(store).getAsJsonObject("ranges").getAsJsonArray(column);
        if (range == null || value.isEmpty()) {
            return true;
        }
        try {
            double number = Double.parseDouble(value);
            return number >= range.get(0).getAsDouble() && number <= range.get(1).getAsDouble();
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static JsonObject seed(Store store) {
        return Caller.seed(store, "signs.json");
    }
}
