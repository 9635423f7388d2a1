package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A department's duty schedule (data/schedule.json): its shift classes (at most 10, names unique),
 * the staff that can be scheduled (users.json and the seed's staff), and one arrangement per person
 * and day. A week's schedule comes as one row per person with seven days from startTime. Only
 * staff of a department change its classes and schedule.
 */
public class ScheduleArea implements Area {
    static final int MAX_CLASSES = 10;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getDepartmenInfoSelfList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = call.param("deptCode");
            JsonArray members = new JsonArray();
            for (JsonObject person : Caller.staff(store, dept, seed(store).getAsJsonArray("staff"))) {
                members.add(contact(store, person));
            }
            if (members.size() == 0) {
                return Reply.fail(call, "00150", "该科室暂无人员");
            }
            JsonObject department = new JsonObject();
            department.addProperty("deptCode", dept);
            department.addProperty("deptName", Store.text(Caller.find(store.hospitalOf(user).getAsJsonArray("departments"), "dptCode", dept), "dptName"));
            // The consultation screens' department reads its members as "user", the schedule's as "userContacts".
            department.add("user", members);
            department.add("userContacts", members);
            JsonArray list = new JsonArray();
            list.add(department);
            return Reply.ok(call, list);
        });
        server.post(at + "getClassesList", call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            JsonArray classes = classesOf(store, call.param("deptCode"));
            return classes.size() == 0 ? Reply.fail(call, "00151", "暂无班别") : Reply.ok(call, classes);
        });
        server.post(at + "createOrEditClasses", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = Store.text(user, "dptCode");
            JsonArray given = Caller.array(call, "classInfoList");
            Set<String> names = new HashSet<>();
            for (JsonElement element : given) {
                JsonObject item = element.getAsJsonObject();
                if (!Store.text(item, "deptCode").equals(dept)) {
                    return Reply.fail(call, "00149", "只能编辑本科室的班别");
                }
                if (Store.text(item, "className").trim().isEmpty()) {
                    return Reply.fail(call, "00152", "班别名称不能为空");
                }
                if (!names.add(Store.text(item, "className").trim())) {
                    return Reply.fail(call, "00153", "班别名称不能重复");
                }
            }
            JsonArray all = seed(store).getAsJsonArray("classes");
            for (JsonElement element : given) {
                JsonObject item = element.getAsJsonObject();
                JsonObject kept = Caller.find(all, "classInfoId", Store.text(item, "classInfoId"));
                if (Store.text(item, "classInfoId").isEmpty() || kept == null) {
                    if (classesOf(store, dept).size() >= MAX_CLASSES) {
                        return Reply.fail(call, "00154", "班别最多10个");
                    }
                    kept = new JsonObject();
                    kept.addProperty("classInfoId", Caller.nextId(all, "classInfoId"));
                    kept.addProperty("deptCode", dept);
                    all.add(kept);
                }
                kept.addProperty("className", Store.text(item, "className").trim());
                kept.addProperty("color", Store.text(item, "color"));
            }
            return Reply.ok(call, classesOf(store, dept));
        });
        server.post(at + "deleteClasses", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject kept = Caller.find(seed(store).getAsJsonArray("classes"), "classInfoId", String.valueOf(call.param("classInfoId")));
            if (kept == null || !Store.text(kept, "deptCode").equals(Store.text(user, "dptCode"))) {
                return Reply.fail(call, "00155", "班别不存在");
            }
            seed(store).getAsJsonArray("classes").remove(kept);
            return Reply.ok(call, "");
        });
        server.post(at + "getScheduleList", call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            Date start = Caller.parse(call.param("startTime"));
            if (start == null) {
                return Reply.fail(call, "00004", "日期格式不正确");
            }
            List<String> days = week(start);
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonElement element : seed(store).getAsJsonArray("arrangements")) {
                JsonObject entry = element.getAsJsonObject();
                int day = days.indexOf(Store.text(entry, "classTime"));
                if (day < 0 || !Store.text(entry, "deptCode").equals(call.param("deptCode"))) {
                    continue;
                }
                JsonObject row = rows.get(Store.text(entry, "docId"));
                if (row == null) {
                    row = row(store, entry, days, call.param("deptCode"));
                    rows.put(Store.text(entry, "docId"), row);
                }
                row.getAsJsonArray("classArrangementList").set(day, entry);
            }
            if (rows.isEmpty()) {
                return Reply.fail(call, "00148", "本周暂无排班");
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : rows.values()) {
                list.add(row);
            }
            return Reply.ok(call, list);
        });
        server.post(at + "createSchedule", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = call.param("deptCode");
            if (!Store.text(user, "dptCode").equals(dept)) {
                return Reply.fail(call, "00149", "只能编辑本科室的排班");
            }
            Date start = Caller.parse(call.param("startTime"));
            if (start == null) {
                return Reply.fail(call, "00004", "日期格式不正确");
            }
            List<String> days = week(start);
            JsonArray given = Caller.array(call, "classArrangementList");
            for (JsonElement element : given) {
                JsonObject entry = element.getAsJsonObject();
                if (!days.contains(Store.text(entry, "classTime"))) {
                    return Reply.fail(call, "00156", "排班日期不在本周");
                }
                for (String id : Store.text(entry, "classInfoIds").split(",")) {
                    if (!id.isEmpty() && Caller.find(classesOf(store, dept), "classInfoId", id) == null) {
                        return Reply.fail(call, "00155", "班别不存在");
                    }
                }
            }
            JsonArray all = seed(store).getAsJsonArray("arrangements");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject entry = all.get(i).getAsJsonObject();
                if (Store.text(entry, "deptCode").equals(dept) && days.contains(Store.text(entry, "classTime"))) {
                    all.remove(i);
                }
            }
            for (JsonElement element : given) {
                JsonObject entry = element.getAsJsonObject().deepCopy();
                entry.addProperty("deptCode", dept);
                entry.addProperty("classArrangementId", Caller.nextId(all, "classArrangementId"));
                all.add(entry);
            }
            return Reply.ok(call, "");
        });
        server.post(at + "getLastWeekDate", call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            Date ready = Caller.parse(call.param("readyClassTime"));
            if (ready == null) {
                return Reply.fail(call, "00004", "日期格式不正确");
            }
            Calendar before = Calendar.getInstance();
            before.setTime(ready);
            before.add(Calendar.DAY_OF_MONTH, -7);
            List<String> days = week(before.getTime());
            Map<String, JsonObject> people = new LinkedHashMap<>();
            for (JsonElement element : seed(store).getAsJsonArray("arrangements")) {
                JsonObject entry = element.getAsJsonObject();
                if (Store.text(entry, "deptCode").equals(call.param("deptCode")) && days.contains(Store.text(entry, "classTime"))) {
                    JsonObject person = new JsonObject();
                    person.add("userId", entry.get("docId"));
                    person.add("userName", entry.get("docName"));
                    people.put(Store.text(entry, "docId"), contact(store, person));
                }
            }
            if (people.isEmpty()) {
                return Reply.fail(call, "00157", "上周暂无排班");
            }
            JsonArray contacts = new JsonArray();
            for (JsonObject person : people.values()) {
                contacts.add(person);
            }
            JsonObject members = new JsonObject();
            members.add("userContacts", contacts);
            JsonArray list = new JsonArray();
            list.add(members);
            return Reply.ok(call, list);
        });
    }

    /** A week's row of one person: the seven dates and seven empty days to fill. */
    private static JsonObject row(Store store, JsonObject entry, List<String> days, String dept) {
        JsonObject row = new JsonObject();
        row.add("docId", entry.get("docId"));
        row.add("docName", entry.get("docName"));
        row.addProperty("shouPin", shouPin(store, Store.text(entry, "docId")));
        JsonArray list = new JsonArray();
        for (int i = 0; i < 7; i++) {
            row.addProperty("scheduleDate" + (i + 1), days.get(i));
            JsonObject empty = new JsonObject();
            empty.add("docId", entry.get("docId"));
            empty.add("docName", entry.get("docName"));
            empty.addProperty("deptCode", dept);
            empty.addProperty("classTime", days.get(i));
            for (String field : new String[]{"classArrangementId", "classInfoIds", "classNames", "classColors"}) {
                empty.addProperty(field, "");
            }
            list.add(empty);
        }
        row.add("classArrangementList", list);
        return row;
    }

    /** A person as the member lists show one. */
    private static JsonObject contact(Store store, JsonObject person) {
        JsonObject contact = new JsonObject();
        contact.addProperty("username", Store.text(person, "userId"));
        contact.addProperty("realName", Store.text(person, "userName"));
        contact.addProperty("userTitile", Store.text(person, "userTitle"));
        contact.addProperty("phone", Store.text(person, "userPhone"));
        contact.addProperty("shouPin", shouPin(store, Store.text(person, "userId")));
        return contact;
    }

    private static String shouPin(Store store, String userId) {
        return Store.text(seed(store).getAsJsonObject("shouPin"), userId);
    }

    /** The seven dates ("yyyy-MM-dd") from the day. */
    private static List<String> week(Date start) {
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(Caller.format(day.getTime(), "yyyy-MM-dd"));
        }
        return days;
    }

    private static JsonArray classesOf(Store store, String dept) {
        JsonArray classes = new JsonArray();
        for (JsonElement element : seed(store).getAsJsonArray("classes")) {
            if (Store.text(element.getAsJsonObject(), "deptCode").equals(dept)) {
                classes.add(element);
            }
        }
        return classes;
    }

    private static JsonObject seed(Store store) {
        return Caller.seed(store, "schedule.json");
    }
}
