package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Voice ward rounds (data/wardrounds.json): a round is a chat room with an invitation code, its
 * members (at most 50) and messages. messageFlag "0" is what a doctor said, "1" a note of the
 * round, "3" a change of members, "2" its end; roomStatus "1" while it goes on, "0" once its
 * creator ends it. Ended rounds keep their messages as the round's document.
 */
public class WardRoundArea implements Area {
    static final int MAX_MEMBERS = 50;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getChatCode", call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            JsonObject code = new JsonObject();
            code.addProperty("chatCode", freeCode(store));
            return Reply.ok(call, code);
        });
        server.post(at + "creatWardRound", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String name = call.param("roomName");
            if (name == null || name.trim().isEmpty()) {
                return Reply.fail(call, "00110", "请填写查房名称");
            }
            String code = call.param("chatCode");
            if (code == null || !code.matches("\\d{4}") || open(store, code) != null) {
                return Reply.fail(call, "00111", "邀请码无效，请重新进入");
            }
            JsonObject round = new JsonObject();
            round.addProperty("chatId", Caller.nextId(rounds(store), "chatId"));
            round.addProperty("chatCode", code);
            round.addProperty("roomName", name.trim());
            round.addProperty("roomStatus", "1");
            round.addProperty("createrId", Store.text(user, "userId"));
            round.addProperty("createrName", Store.text(user, "userName"));
            Date time = Caller.parse(call.param("creatTime"));
            round.addProperty("creatTime", Caller.format(time != null ? time : new Date(), Caller.TIME));
            round.addProperty("comment", call.param("comment") == null ? "" : call.param("comment"));
            round.add("members", new JsonArray());
            round.add("messages", new JsonArray());
            round.add("hiddenFor", new JsonArray());
            join(round, user);
            message(round, user, "1", Store.text(user, "userName") + "发起了查房");
            invite(store, round, user, Caller.array(call, "inviterList"));
            rounds(store).add(round);
            return Reply.ok(call, view(round));
        });
        server.post(at + "getWardRoundList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : rounds(store)) {
                JsonObject round = element.getAsJsonObject();
                if (member(round, user) && !hidden(round, user)) {
                    list.add(view(round));
                }
            }
            Collections.sort(list, (a, b) -> Store.text(b, "creatTime").compareTo(Store.text(a, "creatTime")));
            JsonArray page = Caller.page(list, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00113", "暂无查房记录") : Reply.ok(call, page);
        });
        server.post(at + "joinRoomByOneself", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            if (round == null || !member(round, user)) {
                return Reply.fail(call, "00112", "您不在该查房中");
            }
            if (!"1".equals(Store.text(round, "roomStatus"))) {
                return Reply.fail(call, "00130", "查房已结束");
            }
            JsonArray list = new JsonArray();
            list.add(view(round));
            return Reply.ok(call, list);
        });
        server.post(at + "joinRoomByChatCode", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = open(store, call.param("chatCode"));
            if (round == null) {
                return Reply.fail(call, "00114", "邀请码错误或查房已结束");
            }
            if (!member(round, user)) {
                if (members(round).size() >= MAX_MEMBERS) {
                    return Reply.fail(call, "00133", "查房人数已满");
                }
                join(round, user);
                message(round, user, "3", Store.text(user, "userName") + "加入了查房");
            }
            return Reply.ok(call, view(round));
        });
        server.post(at + "joinRoomByDpt", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            Reply refused = refuseChat(call, round, user);
            if (refused != null) {
                return refused;
            }
            JsonArray invited = Caller.array(call, "inviterList");
            if (members(round).size() + invited.size() > MAX_MEMBERS) {
                return Reply.fail(call, "00133", "查房人数已满");
            }
            invite(store, round, user, invited);
            return Reply.ok(call, view(round));
        });
        StubServer.Handler memberList = call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            if (round == null || !member(round, user)) {
                return Reply.fail(call, "00112", "您不在该查房中");
            }
            return Reply.ok(call, members(round));
        };
        server.post(StubServer.BUSINESS + "{specialtyCode}/getChatMemberList", memberList);
        server.post(at + "getChatContentList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            Reply refused = refuseChat(call, round, user);
            if (refused != null) {
                return refused;
            }
            // Messages after the one the app holds last (all when it holds none).
            String after = call.param("contentId") == null ? "" : call.param("contentId");
            JsonArray newer = new JsonArray();
            boolean seen = after.isEmpty();
            for (JsonElement message : messages(round)) {
                if (seen) {
                    newer.add(message);
                }
                seen |= Store.text(message.getAsJsonObject(), "contentId").equals(after);
            }
            return newer.size() == 0 ? Reply.fail(call, "00118", "暂无新消息") : Reply.ok(call, newer);
        });
        server.post(at + "sendMessage", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            Reply refused = refuseChat(call, round, user);
            if (refused != null) {
                return refused;
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail(call, "00115", "消息内容不能为空");
            }
            JsonObject message = message(round, user, "0", content);
            message.addProperty("fileName", call.param("fileName") == null ? "" : call.param("fileName"));
            return Reply.ok(call, message);
        });
        server.post(at + "leaveRoom", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            if (round == null || !member(round, user)) {
                return Reply.fail(call, "00112", "您不在该查房中");
            }
            // Leaving the chat screen keeps the doctor a member: the round stays in the list.
            return Reply.ok(call, "");
        });
        server.post(at + "closeRoom", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            Reply refused = refuseChat(call, round, user);
            if (refused != null) {
                return refused;
            }
            if (!Store.text(round, "createrId").equals(Store.text(user, "userId"))) {
                return Reply.fail(call, "00131", "只有发起人可以结束查房");
            }
            round.addProperty("roomStatus", "0");
            message(round, user, "2", "查房已结束");
            return Reply.ok(call, view(round));
        });
        server.post(at + "deleteChatList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement id : Caller.array(call, "chatIdList")) {
                JsonObject round = round(store, Store.text(id.getAsJsonObject(), "chatId"));
                if (round == null || !member(round, user)) {
                    return Reply.fail(call, "00112", "您不在该查房中");
                }
                if ("1".equals(Store.text(round, "roomStatus"))) {
                    return Reply.fail(call, "00132", "查房未结束,无法删除");
                }
                chosen.add(round);
            }
            if (chosen.isEmpty()) {
                return Reply.fail(call, "00036", "请选择待删除内容");
            }
            // Deleting takes the round off this doctor's list only.
            for (JsonObject round : chosen) {
                round.getAsJsonArray("hiddenFor").add(Store.text(user, "userId"));
            }
            return Reply.ok(call, "");
        });
        server.post(at + "getChatDocument", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            if (round == null || !member(round, user)) {
                return Reply.fail(call, "00112", "您不在该查房中");
            }
            return Reply.ok(call, document(round, call.param("pageNum"), call.param("pageSize")));
        });
        server.post(at + "deleteDocumentList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            if (round == null || !Store.text(round, "createrId").equals(Store.text(user, "userId"))) {
                return Reply.fail(call, "00134", "只有发起人可以删除查房内容");
            }
            List<JsonElement> gone = new ArrayList<>();
            for (JsonElement id : Caller.array(call, "contentIdList")) {
                JsonObject message = Caller.find(messages(round), "contentId", Store.text(id.getAsJsonObject(), "contentId"));
                if (message == null) {
                    return Reply.fail(call, "00135", "查房内容不存在");
                }
                gone.add(message);
            }
            for (JsonElement message : gone) {
                messages(round).remove(message);
            }
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{specialtyCode}/updateDocumentMessage", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            JsonObject message = round == null ? null : Caller.find(messages(round), "contentId", String.valueOf(call.param("contentId")));
            if (message == null || !"0".equals(Store.text(message, "messageFlag"))) {
                return Reply.fail(call, "00135", "查房内容不存在");
            }
            if (!Store.text(round, "createrId").equals(Store.text(user, "userId"))) {
                return Reply.fail(call, "00134", "只有发起人可以修改查房内容");
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty() || content.length() > 2000) {
                return Reply.fail(call, "00115", "内容不能为空且不超过2000字");
            }
            message.addProperty("content", content);
            return Reply.ok(call, message);
        });
        server.post(StubServer.BUSINESS + "{specialtyCode}/findChatList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject round = round(store, call.param("chatId"));
            if (round == null || !member(round, user)) {
                return Reply.fail(call, "00112", "您不在该查房中");
            }
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement message : messages(round)) {
                all.add(message.getAsJsonObject());
            }
            JsonArray page = Caller.page(all, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00113", "暂无查房记录") : Reply.ok(call, page);
        });
    }

    /** The round's document: its members and, on the page asked for, what the doctors said, one entry per run of one doctor. */
    private static JsonObject document(JsonObject round, String pageNum, String pageSize) {
        JsonObject document = new JsonObject();
        for (String field : new String[]{"chatId", "roomName", "creatTime", "createrId", "createrName"}) {
            document.add(field, round.get(field));
        }
        document.add("members", members(round));
        List<JsonObject> said = new ArrayList<>();
        for (JsonElement message : messages(round)) {
            if ("0".equals(Store.text(message.getAsJsonObject(), "messageFlag"))) {
                said.add(message.getAsJsonObject());
            }
        }
        JsonArray records = new JsonArray();
        JsonObject run = null;
        for (JsonElement element : Caller.page(said, pageNum, pageSize)) {
            JsonObject message = element.getAsJsonObject();
            if (run == null || !Store.text(run, "docId").equals(Store.text(message, "docId"))) {
                run = new JsonObject();
                run.add("docId", message.get("docId"));
                run.add("docName", message.get("docName"));
                run.add("contents", new JsonArray());
                records.add(run);
            }
            JsonObject content = new JsonObject();
            content.add("contentId", message.get("contentId"));
            content.add("content", message.get("content"));
            run.getAsJsonArray("contents").add(content);
        }
        document.add("recordList", records);
        return document;
    }

    /** A chat action is refused for a missing or ended round (00130 makes the chat screen close) and for non-members. */
    private static Reply refuseChat(Call call, JsonObject round, JsonObject user) {
        if (round == null || !"1".equals(Store.text(round, "roomStatus"))) {
            return Reply.fail(call, "00130", "查房已结束");
        }
        return member(round, user) ? null : Reply.fail(call, "00112", "您不在该查房中");
    }

    private static void invite(Store store, JsonObject round, JsonObject by, JsonArray invited) {
        List<String> names = new ArrayList<>();
        for (JsonElement element : invited) {
            JsonObject doctor = store.findUser(Store.text(element.getAsJsonObject(), "inviterId"));
            if (doctor == null) {
                doctor = new JsonObject();
                doctor.addProperty("userId", Store.text(element.getAsJsonObject(), "inviterId"));
                doctor.addProperty("userName", Store.text(element.getAsJsonObject(), "inviterName"));
            }
            if (!Store.text(doctor, "userId").isEmpty() && !member(round, doctor)) {
                join(round, doctor);
                names.add(Store.text(doctor, "userName"));
            }
        }
        if (!names.isEmpty()) {
            message(round, by, "3", Store.text(by, "userName") + "邀请" + String.join("、", names) + "加入了查房");
        }
    }

    private static void join(JsonObject round, JsonObject user) {
        JsonObject member = new JsonObject();
        member.add("chatId", round.get("chatId"));
        member.addProperty("docId", Store.text(user, "userId"));
        member.addProperty("docName", Store.text(user, "userName"));
        members(round).add(member);
    }

    private static JsonObject message(JsonObject round, JsonObject user, String flag, String content) {
        JsonObject message = new JsonObject();
        message.add("chatId", round.get("chatId"));
        message.addProperty("contentId", Caller.nextId(messages(round), "contentId"));
        message.addProperty("docId", Store.text(user, "userId"));
        message.addProperty("docName", Store.text(user, "userName"));
        message.addProperty("content", content);
        message.addProperty("creatTime", Caller.format(new Date(), Caller.TIME));
        message.addProperty("messageFlag", flag);
        messages(round).add(message);
        return message;
    }

    /** The round as the app's WardRoundInfo, without its messages. */
    private static JsonObject view(JsonObject round) {
        JsonObject view = new JsonObject();
        for (String field : new String[]{"chatId", "chatCode", "roomName", "roomStatus", "createrId", "createrName", "creatTime", "comment", "members"}) {
            view.add(field, round.get(field));
        }
        return view;
    }

    /** A four-digit code no going-on round uses. */
    private static String freeCode(Store store) {
        int code = 1000 + rounds(store).size() * 37 % 9000;
        while (open(store, String.valueOf(code)) != null) {
            code = code == 9999 ? 1000 : code + 1;
        }
        return String.valueOf(code);
    }

    private static JsonObject open(Store store, String code) {
        for (JsonElement element : rounds(store)) {
            JsonObject round = element.getAsJsonObject();
            if ("1".equals(Store.text(round, "roomStatus")) && Store.text(round, "chatCode").equals(code)) {
                return round;
            }
        }
        return null;
    }

    private static boolean member(JsonObject round, JsonObject user) {
        return Caller.find(members(round), "docId", Store.text(user, "userId")) != null;
    }

    private static boolean hidden(JsonObject round, JsonObject user) {
        for (JsonElement id : round.getAsJsonArray("hiddenFor")) {
            if (id.getAsString().equals(Store.text(user, "userId"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject round(Store store, String chatId) {
        return chatId == null ? null : Caller.find(rounds(store), "chatId", chatId);
    }

    private static JsonArray rounds(Store store) {
        return Caller.seed(store, "wardrounds.json").getAsJsonArray("rounds");
    }

    private static JsonArray members(JsonObject round) {
        return round.getAsJsonArray("members");
    }

    private static JsonArray messages(JsonObject round) {
        return round.getAsJsonArray("messages");
    }
}
