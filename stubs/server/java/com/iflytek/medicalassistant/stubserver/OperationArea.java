package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Operations (data/operations.json): a day's operations of the caller (as operating doctor,
 * assistant or anaesthetist) or of a department's patients, those of each operating room, and the
 * days of a week that have any. A time of day with the date picks the morning (08:00: starting
 * before noon) or the afternoon (12:00); 00:00 or none is the whole day.
 */
public class OperationArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getMyOperationInfoByDateOrAll", mine(store, true));
        server.post(at + "getMyOperationInfoByDate", mine(store, true));
        server.post(at + "getOperationInfoByDeptCodeAndDateOrNot", department(store, true));
        server.post(at + "getOperationInfoByDateAndDeptCode", department(store, true));
        server.post(at + "getOperationInfoByOperaRoom", call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            List<JsonObject> operations = select(store, call.param("operaDate"), null, null);
            JsonArray theatres = new JsonArray();
            for (JsonElement element : Caller.seed(store, "operations.json").getAsJsonArray("theatres")) {
                JsonObject theatre = element.getAsJsonObject();
                JsonArray rooms = new JsonArray();
                List<String> codes = new ArrayList<>();
                codes.add(Store.text(theatre, "code"));
                for (JsonElement room : theatre.getAsJsonArray("rooms")) {
                    codes.add(room.getAsString());
                }
                for (String code : codes) {
                    JsonArray patients = new JsonArray();
                    for (JsonObject operation : operations) {
                        String room = Store.text(operation, "operaRoom");
                        // Operations given no room yet wait under the theatre's own code.
                        if (Store.text(operation, "operaDeptCode").equals(Store.text(theatre, "code"))
                                && (room.equals(code) || room.isEmpty() && code.equals(Store.text(theatre, "code")))) {
                            patients.add(operation);
                        }
                    }
                    if (patients.size() == 0 && code.equals(Store.text(theatre, "code"))) {
                        continue;
                    }
                    JsonObject room = new JsonObject();
                    room.addProperty("room", code);
                    room.addProperty("flag", patients.size() == 0 ? "1" : "0");
                    room.add("patOpera", patients);
                    rooms.add(room);
                }
                JsonObject group = new JsonObject();
                group.add("code", theatre.get("code"));
                group.add("name", theatre.get("name"));
                group.add("roomList", rooms);
                theatres.add(group);
            }
            return Reply.ok(call, theatres);
        });
        server.post(at + "getOperaDateByWeek", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            Date date = Caller.parse(call.param("date"));
            if (date == null) {
                return Reply.fail(call, "00004", "日期格式不正确");
            }
            Calendar monday = Calendar.getInstance();
            monday.setTime(date);
            monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            TreeSet<String> days = new TreeSet<>();
            for (int i = 0; i < 7; i++, monday.add(Calendar.DAY_OF_MONTH, 1)) {
                String day = Caller.format(monday.getTime(), "yyyy-MM-dd");
                if (!select(store, day, user, null).isEmpty() || !select(store, day, null, Store.text(user, "dptCode")).isEmpty()) {
                    days.add(day);
                }
            }
            return Reply.ok(call, days);
        });
    }

    private static StubServer.Handler mine(Store store, boolean paged) {
        return call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            return day(call, select(store, call.param("operaDate"), user, null), paged);
        };
    }

    private static StubServer.Handler department(Store store, boolean paged) {
        return call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            if (call.param("deptCode") == null || call.param("deptCode").isEmpty()) {
                return Reply.fail(call, "00004", "科室不能为空");
            }
            return day(call, select(store, call.param("operaDate"), null, call.param("deptCode")), paged);
        };
    }

    /** The operations as the app's lists take them: one group of the day, paged or whole. */
    private static Reply day(Call call, List<JsonObject> operations, boolean paged) {
        JsonArray page = paged ? Caller.page(operations, call.param("pageNum"), call.param("pageSize")) : Caller.page(operations, "1", null);
        if (page.size() == 0) {
            return Reply.fail(call, "00034", "暂无手术");
        }
        JsonObject group = new JsonObject();
        group.addProperty("date", Store.text(page.get(0).getAsJsonObject(), "operaDate"));
        group.add("operationList", page);
        JsonArray list = new JsonArray();
        list.add(group);
        return Reply.ok(call, list);
    }

    /** The day's operations (in the half of the day the time picks) of the user, or of the department's patients, by start time. */
    private static List<JsonObject> select(Store store, String operaDate, JsonObject user, String deptCode) {
        List<JsonObject> list = new ArrayList<>();
        Date when = Caller.parse(operaDate);
        if (when == null) {
            return list;
        }
        String day = Caller.format(when, "yyyy-MM-dd");
        String time = Caller.format(when, "HH:mm");
        for (JsonElement element : Caller.seed(store, "operations.json").getAsJsonArray("operations")) {
            JsonObject operation = element.getAsJsonObject();
            String start = Store.text(operation, "operaStartTime");
            if (!start.startsWith(day)
                    || "08:00".equals(time) && start.substring(11).compareTo("12:00") >= 0
                    || "12:00".equals(time) && start.substring(11).compareTo("12:00") < 0) {
                continue;
            }
            if (user != null && !takesPart(operation, Store.text(user, "userId"))
                    || deptCode != null && !Store.text(operation, "patDeptCode").equals(deptCode)) {
                continue;
            }
            list.add(operation);
        }
        Collections.sort(list, (a, b) -> Store.text(a, "operaStartTime").compareTo(Store.text(b, "operaStartTime")));
        return list;
    }

    private static boolean takesPart(JsonObject operation, String userId) {
        for (String field : new String[]{"operaDocId", "firstAssistantId", "secondAssistantId", "anesthesiaDocId"}) {
            if (Store.text(operation, field).equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
