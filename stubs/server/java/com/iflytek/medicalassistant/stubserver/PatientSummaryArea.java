package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The patient overview of a stay (hosId) of the caller's hospital: basic information with days in
 * hospital (data/patients.json), since the last operation (emr.json) and the total fee
 * (records.json), the newest three readings of each vital sign the doctor chose to see
 * (signs.json's records) and that choice, the newest checks and tests (emr.json), the long-term
 * and temporary orders grouped by day and time (OrderArea's orders.json), and the memos written on
 * the record (read by all, removed only by their author).
 */
public class PatientSummaryArea implements Area {
    private static final Map<String, String> UNITS = new LinkedHashMap<>();

    static {
        UNITS.put("体温", "℃");
        UNITS.put("脉搏", "次/分");
        UNITS.put("呼吸", "次/分");
        UNITS.put("血压", "mmHg");
    }

    private interface Body {
        Reply with(JsonObject user, JsonObject patient) throws Exception;
    }

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getPatientBasicInfo/{hosId}", call -> withPatient(store, call, call.var("hosId"), (user, patient) -> {
            JsonObject info = new JsonObject();
            info.addProperty("hosId", Store.text(patient, "hosId"));
            info.addProperty("sex", Store.text(patient, "patSex"));
            info.addProperty("age", Store.text(patient, "age"));
            info.addProperty("birth", Store.text(patient, "birth"));
            info.addProperty("feeType", Store.text(patient, "feeType"));
            info.addProperty("nurLevelName", Store.text(patient, "nurLevelName"));
            info.addProperty("patHosDateIn", Store.text(patient, "patHosDateIn"));
            info.addProperty("patHosDateOut", Store.text(patient, "patHosDateOut"));
            Date out = Caller.parse(Store.text(patient, "patHosDateOut"));
            Date end = out == null ? new Date() : out;
            info.addProperty("hosDay", String.valueOf(days(Caller.parse(Store.text(patient, "patHosDateIn")), end)));
            JsonObject operation = null;
            for (JsonElement element : store.seed("emr.json").getAsJsonArray("operations")) {
                if (Store.text(element.getAsJsonObject(), "hosId").equals(Store.text(patient, "hosId"))) {
                    operation = element.getAsJsonObject();
                }
            }
            info.addProperty("operaName", operation == null ? "" : Store.text(operation, "operaName"));
            info.addProperty("operaDate", operation == null ? "" : Store.text(operation, "operaDate"));
            info.addProperty("lastOpera", operation == null ? "" : String.valueOf(days(Caller.parse(Store.text(operation, "operaDate")), end)));
            double total = 0;
            boolean charged = false;
            for (JsonElement fee : store.seed("records.json").getAsJsonArray("fees")) {
                if (Store.text(fee.getAsJsonObject(), "hosId").equals(Store.text(patient, "hosId"))) {
                    total += fee.getAsJsonObject().get("actualFee").getAsDouble();
                    charged = true;
                }
            }
            info.addProperty("totalFee", charged ? String.format(Locale.US, "%.2f", total) : "");
            return Reply.ok(call, info);
        }));
        server.post(at + "getPatientSignOrderOfSummary", call -> withUser(call, user -> {
            List<String> shown = shownSigns(store, user, call.param("dptCode"));
            JsonArray list = new JsonArray();
            for (String sign : shown) {
                list.add(signChoice(sign, "1"));
            }
            for (JsonElement sign : signs(store)) {
                if (!shown.contains(sign.getAsString())) {
                    list.add(signChoice(sign.getAsString(), "0"));
                }
            }
            return Reply.ok(call, list);
        }));
        server.post(at + "saveSignOrderOfSummary", call -> withUser(call, user -> {
            JsonElement names = call.params().get("signNameList");
            if (names == null || !names.isJsonArray()) {
                return Reply.fail(call, "00004", "参数错误");
            }
            for (JsonElement name : names.getAsJsonArray()) {
                if (!signs(store).contains(name)) {
                    return Reply.fail(call, "00051", "未知的体征: " + name.getAsString());
                }
            }
            store.seed("patients.json").getAsJsonObject("signOrders")
                    .add(Store.text(user, "userId") + "/" + call.param("dptCode"), names.getAsJsonArray());
            return Reply.ok(call, "");
        }));
        server.post(at + "getLatestPatientSign", call -> withPatient(store, call, call.param("hosId"), (user, patient) -> {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement element : Caller.seed(store, "signs.json").getAsJsonArray("records")) {
                if (Store.text(element.getAsJsonObject(), "hosId").equals(Store.text(patient, "hosId"))) {
                    records.add(element.getAsJsonObject());
                }
            }
            records.sort((a, b) -> (Store.text(b, "date") + Store.text(b, "time")).compareTo(Store.text(a, "date") + Store.text(a, "time")));
            JsonArray signs = new JsonArray();
            for (String sign : shownSigns(store, user, call.param("dptCode"))) {
                JsonArray readings = new JsonArray();
                for (JsonObject record : records) {
                    String value = Store.text(record.getAsJsonObject("values"), sign);
                    if (!value.isEmpty() && readings.size() < 3) {
                        JsonObject reading = new JsonObject();
                        reading.addProperty("signName", sign);
                        reading.addProperty("signVal1", value);
                        reading.addProperty("signUnit", UNITS.containsKey(sign) ? UNITS.get(sign) : "");
                        reading.addProperty("hosId", Store.text(patient, "hosId"));
                        reading.addProperty("recordTime", Store.text(record, "date") + " " + Store.text(record, "time") + ":00:00");
                        readings.add(reading);
                    }
                }
                if (readings.size() > 0) {
                    signs.add(readings);
                }
            }
            return Reply.ok(call, signs);
        }));
        server.post(at + "getSummaryCheckList", call -> withPatient(store, call, call.param("hosId"), (user, patient) -> {
            List<JsonObject> checks = new ArrayList<>();
            for (JsonElement element : store.seed("emr.json").getAsJsonArray("checks")) {
                JsonObject check = element.getAsJsonObject();
                if (Store.text(check, "hosID").equals(Store.text(patient, "hosId"))) {
                    checks.add(check);
                }
            }
            checks.sort((a, b) -> Store.text(b, "chkDate").compareTo(Store.text(a, "chkDate")));
            return Reply.ok(call, checks);
        }));
        server.post(at + "getSummaryTestList", call -> withPatient(store, call, call.param("hosId"), (user, patient) -> {
            List<JsonObject> tests = new ArrayList<>();
            for (JsonElement element : store.seed("emr.json").getAsJsonArray("tests")) {
                JsonObject test = element.getAsJsonObject();
                if (Store.text(test, "hosId").equals(Store.text(patient, "hosId"))) {
                    tests.add(test);
                }
            }
            tests.sort((a, b) -> Store.text(b, "releaseDate").compareTo(Store.text(a, "releaseDate")));
            return Reply.ok(call, tests);
        }));
        server.post(at + "getSummaryOrderList", call -> withPatient(store, call, call.param("hosId"), (user, patient) -> {
            JsonObject orders = new JsonObject();
            orders.add("long", OrderArea.byDay(store, patient, "长嘱"));
            orders.add("short", OrderArea.byDay(store, patient, "临嘱"));
            return Reply.ok(call, orders);
        }));
        StubServer.Handler memos = call -> withPatient(store, call, call.var("hosId"), (user, patient) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement memo : memos(store)) {
                if (Store.text(memo.getAsJsonObject(), "hosId").equals(Store.text(patient, "hosId"))) {
                    found.add(0, memo.getAsJsonObject());
                }
            }
            return Reply.ok(call, Caller.page(found, call.param("pageNum"), call.param("pageSize")));
        });
        server.post(at + "getMsgBoard/{hosId}", memos);
        server.post(at + "getmemolistByHosId/{hosId}", memos);
        server.post(at + "writeMsgBoard", call -> withPatient(store, call, call.param("hosId"), (user, patient) -> {
            if (!Store.text(user, "userId").equals(call.param("docId"))) {
                return Reply.fail(call, "00002", "用户信息不符");
            }
            return write(store, call, user, patient);
        }));
        server.post(at + "writememo/{patId}", call -> withUser(call, user -> {
            JsonObject patient = PatientArea.find(store, Store.text(user, "hosCode"), call.param("hosId"));
            if (patient == null || !Store.text(patient, "patId").equals(call.var("patId"))) {
                return Reply.fail(call, "00013", "未找到患者信息");
            }
            return write(store, call, user, patient);
        }));
        server.post(at + "removememo/{memoryId}", call -> withUser(call, user -> {
            JsonArray all = memos(store);
            for (int i = 0; i < all.size(); i++) {
                JsonObject memo = all.get(i).getAsJsonObject();
                if (Store.text(memo, "id").equals(call.var("memoryId"))) {
                    if (!Store.text(memo, "docId").equals(Store.text(user, "userId"))) {
                        return Reply.fail(call, "00052", "只能删除自己的备忘");
                    }
                    all.remove(i);
                    return Reply.ok(call, "");
                }
            }
            return Reply.fail(call, "00053", "备忘不存在");
        }));
    }

    /** A memo written by the caller on the patient's record; a blank one is refused. */
    private static Reply write(Store store, Call call, JsonObject user, JsonObject patient) {
        String content = call.param("content") == null ? "" : call.param("content").trim();
        if (content.isEmpty()) {
            return Reply.fail(call, "00054", "备忘内容不能为空");
        }
        JsonObject memo = new JsonObject();
        memo.addProperty("id", "M" + Caller.nextId(memos(store), "seq"));
        memo.addProperty("seq", Caller.nextId(memos(store), "seq"));
        memo.addProperty("hosId", Store.text(patient, "hosId"));
        memo.addProperty("content", content);
        memo.addProperty("time", Caller.format(new Date(), Caller.TIME));
        memo.addProperty("docId", Store.text(user, "userId"));
        memo.addProperty("docName", Store.text(user, "userName"));
        memo.addProperty("userTitle", Store.text(user, "userTitle"));
        memo.addProperty("docDeptName", Store.text(user, "dptName"));
        memo.addProperty("userPhone", Store.text(user, "userPhone"));
        memos(store).add(memo);
        return Reply.ok(call, memo);
    }

    private static JsonArray memos(Store store) {
        return store.seed("patients.json").getAsJsonArray("memos");
    }

    private static JsonArray signs(Store store) {
        return store.seed("patients.json").getAsJsonArray("summarySigns");
    }

    /** The signs the doctor shows for the department, in his order; all of them until he chooses. */
    private static List<String> shownSigns(Store store, JsonObject user, String dptCode) {
        JsonElement chosen = store.seed("patients.json").getAsJsonObject("signOrders").get(Store.text(user, "userId") + "/" + dptCode);
        List<String> shown = new ArrayList<>();
        for (JsonElement sign : chosen == null ? signs(store) : chosen.getAsJsonArray()) {
            shown.add(sign.getAsString());
        }
        return shown;
    }

    private static JsonObject signChoice(String name, String type) {
        JsonObject choice = new JsonObject();
        choice.addProperty("signName", name);
        choice.addProperty("signType", type);
        return choice;
    }

    /** Whole days from one time to another (0 on the same day). */
    private static long days(Date from, Date to) {
        return from == null ? 0 : Math.max(0, (to.getTime() - from.getTime()) / (24L * 3600 * 1000));
    }

    private interface UserBody {
        Reply with(JsonObject user) throws Exception;
    }

    private static Reply withUser(Call call, UserBody body) throws Exception {
        JsonObject user = Caller.of(call);
        return user == null ? Caller.refuse(call) : body.with(user);
    }

    /** The caller's hospital's patient of this stay, or the refusal. */
    private static Reply withPatient(Store store, Call call, String hosId, Body body) throws Exception {
        return withUser(call, user -> {
            JsonObject patient = PatientArea.find(store, Store.text(user, "hosCode"), hosId);
            return patient == null ? Reply.fail(call, "00013", "未找到患者信息") : body.with(user, patient);
        });
    }
}
