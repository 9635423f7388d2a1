package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * A doctor's notes and reminders (data/notes.json): saving one ("alarm" rings at remindTime,
 * "record" is a note of that day), the day's list, the days that have any, changing and deleting
 * them. Times are kept as zero-padded "yyyy-MM-dd HH:mm:ss", whatever form the app sends.
 */
public class NoteArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/saveAlarmOrRecordToWeb", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject remind = new JsonObject();
            Reply refused = fill(call, remind);
            if (refused != null) {
                return refused;
            }
            JsonArray reminds = reminds(store);
            remind.addProperty("id", Caller.nextId(reminds, "id"));
            remind.addProperty("docId", Store.text(user, "userId"));
            remind.addProperty("time", Caller.format(new Date(), Caller.TIME));
            remind.addProperty("fileName", call.param("fileName"));
            reminds.add(remind);
            return Reply.ok(call, remind);
        });
        server.post(StubServer.BUSINESS + "{userId}/updateRemind", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject remind = mine(store, user, call.param("id"));
            if (remind == null) {
                return Reply.fail(call, "00035", "该备忘不存在");
            }
            JsonObject changed = remind.deepCopy();
            Reply refused = fill(call, changed);
            if (refused != null) {
                return refused;
            }
            for (String field : new String[]{"type", "content", "remindTime"}) {
                remind.add(field, changed.get(field));
            }
            return Reply.ok(call, remind);
        });
        server.post(StubServer.BUSINESS + "{userId}/getRemindListByDate", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            Date day = Caller.parse(call.param("remindTime"));
            if (day == null) {
                return Reply.fail(call, "00004", "日期格式不正确");
            }
            String date = Caller.format(day, "yyyy-MM-dd");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : reminds(store)) {
                JsonObject remind = element.getAsJsonObject();
                if (Store.text(remind, "docId").equals(Store.text(user, "userId")) && Store.text(remind, "remindTime").startsWith(date)) {
                    list.add(remind);
                }
            }
            Collections.sort(list, (a, b) -> Store.text(a, "remindTime").compareTo(Store.text(b, "remindTime")));
            JsonArray page = Caller.page(list, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00034", "暂无备忘") : Reply.ok(call, page);
        });
        server.post(StubServer.BUSINESS + "{userId}/getRemindTimeList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            TreeSet<String> days = new TreeSet<>();
            for (JsonElement element : reminds(store)) {
                JsonObject remind = element.getAsJsonObject();
                if (Store.text(remind, "docId").equals(Store.text(user, "userId"))) {
                    days.add(Store.text(remind, "remindTime").substring(0, 10));
                }
            }
            return Reply.ok(call, days);
        });
        server.post(StubServer.BUSINESS + "{userId}/deleteRemindList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonArray ids = Caller.array(call, "remindIdList");
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject remind = mine(store, user, Store.text(id.getAsJsonObject(), "remindId"));
                if (remind == null) {
                    return Reply.fail(call, "00035", "该备忘不存在");
                }
                gone.add(remind);
            }
            if (gone.isEmpty()) {
                return Reply.fail(call, "00036", "请选择待删除内容");
            }
            for (JsonObject remind : gone) {
                reminds(store).remove(remind);
            }
            return Reply.ok(call, "");
        });
    }

    /** Sets type, content and remindTime from the call, or says why they are refused. */
    private static Reply fill(Call call, JsonObject remind) {
        String type = call.param("type") != null ? call.param("type") : Store.text(remind, "type");
        if (!"alarm".equals(type) && !"record".equals(type)) {
            return Reply.fail(call, "00004", "备忘类型不正确");
        }
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(call, "00004", "备忘内容不能为空");
        }
        Date when = Caller.parse(call.param("remindTime"));
        if (when == null) {
            return Reply.fail(call, "00004", "提醒时间格式不正确");
        }
        remind.addProperty("type", type);
        remind.addProperty("content", content);
        remind.addProperty("remindTime", Caller.format(when, Caller.TIME));
        return null;
    }

    private static JsonArray reminds(Store store) {
        return Caller.seed(store, "notes.json").getAsJsonArray("reminds");
    }

    private static JsonObject mine(Store store, JsonObject user, String id) {
        JsonObject remind = Caller.find(reminds(store), "id", id == null ? "" : id);
        return remind != null && Store.text(remind, "docId").equals(Store.text(user, "userId")) ? remind : null;
    }
}
