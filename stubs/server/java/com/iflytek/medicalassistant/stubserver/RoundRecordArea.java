package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recorded ward rounds of a patient (data/roundrecords.json): the records (text in timed pieces
 * and the name of the recording), saving a new one or an edit (an edit must carry the version it
 * was made from, else 00189 with the current version as the message), the recording's upload, and
 * the round server's classification of what was said into medicines, diagnoses and symptoms.
 */
public class RoundRecordArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getChatInfoList/{hosId}", call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : records(store)) {
                if (Store.text(element.getAsJsonObject(), "hosId").equals(call.var("hosId"))) {
                    list.add(element.getAsJsonObject());
                }
            }
            Collections.sort(list, (a, b) -> Store.text(b, "createDate").compareTo(Store.text(a, "createDate")));
            JsonArray page = Caller.page(list, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00034", "该患者当前没有查房记录") : Reply.ok(call, page);
        });
        server.post(StubServer.BUSINESS + "{userId}/saveOrUpdateChatInfo", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonArray pieces = Caller.array(call, "chatTextList");
            if (isBlank(call.param("hosId")) || isBlank(call.param("fileName")) || pieces.size() == 0) {
                return Reply.fail(call, "00004", "查房记录不完整");
            }
            JsonObject record;
            if (isBlank(call.param("ciId"))) {
                record = new JsonObject();
                record.addProperty("ciId", Caller.nextId(records(store), "ciId"));
                record.addProperty("contentVersion", "1");
                record.addProperty("hosId", call.param("hosId"));
                record.addProperty("createUserCode", Store.text(user, "userId"));
                record.addProperty("createUserName", Store.text(user, "userName"));
                Date created = Caller.parse(call.param("createDate"));
                record.addProperty("createDate", Caller.format(created != null ? created : new Date(), Caller.TIME));
                record.addProperty("fileName", call.param("fileName"));
                record.addProperty("fileUrl", "");
                record.addProperty("fileDuration", call.param("fileDuration"));
                record.addProperty("fileUrlLocal", call.param("fileUrlLocal"));
                records(store).add(record);
            } else {
                record = Caller.find(records(store), "ciId", call.param("ciId"));
                if (record == null) {
                    return Reply.fail(call, "00188", "查房记录不存在");
                }
                // Someone saved it since this edit began: the app may overwrite with this version.
                if (!Store.text(record, "contentVersion").equals(call.param("contentVersion"))) {
                    return Reply.fail(call, "00189", Store.text(record, "contentVersion"));
                }
                record.addProperty("modifyUserCode", Store.text(user, "userId"));
                record.addProperty("modifyUserName", Store.text(user, "userName"));
                record.addProperty("modifyDate", Caller.format(new Date(), Caller.TIME));
            }
            StringBuilder text = new StringBuilder();
            for (JsonElement piece : pieces) {
                piece.getAsJsonObject().add("ciId", record.get("ciId"));
                text.append(Store.text(piece.getAsJsonObject(), "content"));
            }
            record.add("chatTextList", pieces);
            record.addProperty("textContent", text.toString());
            // The new version goes in last, so one who sees it also sees the text it stands for.
            if (!isBlank(call.param("ciId"))) {
                record.addProperty("contentVersion", String.valueOf(Caller.toInt(Store.text(record, "contentVersion"), 0) + 1));
            }
            return Reply.ok(call, record);
        });
        server.post(StubServer.FILE + "upload/fileUpload", call -> {
            Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(call.body());
            if (!name.find()) {
                return Reply.fail(call, "00004", "没有上传文件");
            }
            String fileName = name.group(1);
            JsonObject upload = new JsonObject();
            upload.addProperty("fileName", fileName);
            upload.addProperty("fileUrl", call.base() + StubServer.FILE + "download/" + fileName);
            Caller.seed(store, "roundrecords.json").getAsJsonArray("uploads").add(upload);
            JsonObject record = Caller.find(records(store), "fileName", fileName);
            if (record != null) {
                record.add("fileUrl", upload.get("fileUrl"));
            }
            return Reply.ok(call, Store.text(upload, "fileUrl"));
        });
        server.post(StubServer.ROUND + "wordClass", call -> {
            String content = call.param("content");
            Map<String, Object> answer = new LinkedHashMap<>();
            JsonArray found = new JsonArray();
            if (isBlank(content)) {
                answer.put("message", "content is empty");
            } else {
                answer.put("message", "success");
                for (JsonElement term : Caller.seed(store, "roundrecords.json").getAsJsonArray("terms")) {
                    if (content.contains(Store.text(term.getAsJsonObject(), "value"))) {
                        found.add(term);
                    }
                }
            }
            answer.put("result", found);
            return Reply.json(answer);
        });
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonArray records(Store store) {
        return Caller.seed(store, "roundrecords.json").getAsJsonArray("records");
    }
}
