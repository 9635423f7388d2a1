package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Pushed notices of a doctor (data/home.json "notices"): the list by read state, marking one read,
 * deleting one or all of a read state, the counts of unread ones by kind, the notices of a day and
 * kind for the workbench, and the push kinds the doctor has switched off.
 */
public class NoticeCenterArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getNoticeListByReadState", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String readState = call.param("readState") == null ? "" : call.param("readState");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject notice : notices(store, user)) {
                if (readState.isEmpty() || Store.text(notice, "readState").equals(readState)) {
                    list.add(notice);
                }
            }
            list.sort((a, b) -> Store.text(b, "opTime").compareTo(Store.text(a, "opTime")));
            JsonArray page = Caller.page(list, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00051", "暂无消息") : Reply.ok(call, page);
        });
        server.post(StubServer.BUSINESS + "{userId}/updateNoticeStatus/{tempId}", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject notice = mine(store, user, call.var("tempId"));
            if (notice == null) {
                return Reply.fail(call, "00052", "该消息不存在");
            }
            notice.addProperty("readState", "1");
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/deleteNoticeItem/{tempId}", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject notice = mine(store, user, call.var("tempId"));
            if (notice == null) {
                return Reply.fail(call, "00052", "该消息不存在");
            }
            all(store).remove(notice);
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/deletePushTempByReadState", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String readState = call.param("readState");
            if (!"0".equals(readState) && !"1".equals(readState)) {
                return Reply.fail(call, "00053", "阅读状态不正确");
            }
            for (JsonObject notice : notices(store, user)) {
                if (Store.text(notice, "readState").equals(readState)) {
                    all(store).remove(notice);
                }
            }
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/getNewPushCount", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject count = new JsonObject();
            for (String field : new String[]{"chk_test_danger", "consultation_info", "notice_info", "opera_info"}) {
                count.addProperty(field, 0);
            }
            String latest = "";
            for (JsonObject notice : notices(store, user)) {
                String opTime = Store.text(notice, "opTime");
                latest = opTime.compareTo(latest) > 0 ? opTime : latest;
                // Only notices newer than the last count the app saw are new.
                if (Store.text(notice, "readState").equals("0") && opTime.compareTo(Store.text(call.params(), "lastTime")) > 0) {
                    String kind = Store.text(notice, "type");
                    String field = kind.equals("check_info") || kind.equals("test_info") || kind.equals("danger_info") ? "chk_test_danger" : kind;
                    if (count.has(field)) {
                        count.addProperty(field, count.get(field).getAsInt() + 1);
                    }
                }
            }
            count.addProperty("latest", latest);
            return Reply.ok(call, count);
        });
        server.post(StubServer.BUSINESS + "{userId}/selectPushByDocIdDateAndType", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            // The workbench's notices of one day ("2026-3-5", unpadded) and one page kind.
            Date day = Caller.parse(call.param("date"));
            String kind = call.param("type") == null ? "" : call.param("type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject notice : notices(store, user)) {
                String type = Store.text(notice, "type");
                boolean ofKind = kind.equals("chk_test_danger") ? type.matches("(check|test|danger)_info") : !kind.isEmpty() && type.startsWith(kind);
                Date time = Caller.parse(Store.text(notice, "opTime"));
                if (ofKind && day != null && time != null && Caller.format(day, "yyyy-MM-dd").equals(Caller.format(time, "yyyy-MM-dd"))) {
                    list.add(notice);
                }
            }
            list.sort((a, b) -> Store.text(b, "opTime").compareTo(Store.text(a, "opTime")));
            return Reply.ok(call, Caller.page(list, call.param("pageNum"), call.param("pageSize")));
        });
        server.post(StubServer.BUSINESS + "{userId}/getPushType", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonArray closed = closed(store, user);
            JsonArray list = new JsonArray();
            for (JsonElement element : notice(store).getAsJsonArray("pushTypes")) {
                JsonObject type = element.getAsJsonObject().deepCopy();
                type.addProperty("state", closed.contains(type.get("itemId")) ? "0" : "1");
                list.add(type);
            }
            return Reply.ok(call, list);
        });
        server.post(StubServer.BUSINESS + "{userId}/updatePushType", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonArray filters = Caller.array(call, "filters");
            for (JsonElement id : filters) {
                if (Caller.find(notice(store).getAsJsonArray("pushTypes"), "itemId", id.getAsString()) == null) {
                    return Reply.fail(call, "00054", "推送类型不存在");
                }
            }
            notice(store).getAsJsonObject("closedPushTypes").add(Store.text(user, "userId"), filters);
            return Reply.ok(call, "");
        });
    }

    private static JsonObject notice(Store store) {
        return Caller.seed(store, "home.json");
    }

    private static JsonArray all(Store store) {
        return notice(store).getAsJsonArray("notices");
    }

    private static List<JsonObject> notices(Store store, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : all(store)) {
            if (Store.text(element.getAsJsonObject(), "docId").equals(Store.text(user, "userId"))) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject mine(Store store, JsonObject user, String tempId) {
        for (JsonObject notice : notices(store, user)) {
            if (Store.text(notice, "tempId").equals(tempId)) {
                return notice;
            }
        }
        return null;
    }

    private static JsonArray closed(Store store, JsonObject user) {
        JsonArray closed = notice(store).getAsJsonObject("closedPushTypes").getAsJsonArray(Store.text(user, "userId"));
        return closed == null ? new JsonArray() : closed;
    }
}
