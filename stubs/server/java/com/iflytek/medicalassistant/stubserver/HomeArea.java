package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The home tab and the screens it opens (data/home.json): a department's patient flow (this month,
 * and day by day over the last week), the records a doctor still has to write, the beds a doctor
 * manages, the hospital's articles, and signing a PAD in by the code it shows (scan, confirm or
 * cancel on the phone; list and sign out the PADs signed in through this phone), the bottom bar's
 * icons and the department's barred buttons.
 */
public class HomeArea implements Area {
    private static final int TREND_DAYS = 7;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        // The bottom bar's icons and the start picture of the hospital, with their version.
        server.post(StubServer.BUSINESS + "{userId}/getBasicIcons", call -> {
            JsonObject user = Caller.of(call);
            return user == null ? Caller.refuse(call) : Reply.ok(call, home(store).getAsJsonObject("icons"));
        });
        // The buttons of the user's department and whether each is barred to its doctors.
        server.post(StubServer.SSO + "{userId}/getButtonLimitList", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonArray limits = new JsonArray();
            for (JsonElement limit : home(store).getAsJsonArray("buttonLimits")) {
                if (Store.text(limit.getAsJsonObject(), "hosCode").equals(call.param("hosCode"))
                        && Store.text(limit.getAsJsonObject(), "dptCode").equals(call.param("dptCode"))) {
                    limits.add(limit);
                }
            }
            return Reply.ok(call, limits);
        });
        server.post(StubServer.BUSINESS + "{userId}/getPatientFlow", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = call.param("dptCode");
            if (!isDepartment(store, user, dept)) {
                return Reply.fail(call, "00041", "科室不存在");
            }
            String month = Caller.format(new Date(), "yyyy-MM");
            String today = Caller.format(new Date(), "yyyy-MM-dd");
            int in = 0;
            int out = 0;
            int current = 0;
            for (JsonObject patient : patients(store, dept)) {
                String dateIn = Store.text(patient, "hosDateIn");
                String dateOut = Store.text(patient, "hosDateOut");
                in += dateIn.startsWith(month) ? 1 : 0;
                out += dateOut.startsWith(month) ? 1 : 0;
                current += dateIn.compareTo(today + "~") < 0 && (dateOut.isEmpty() || dateOut.compareTo(today) > 0) ? 1 : 0;
            }
            JsonObject flow = new JsonObject();
            flow.addProperty("monthHosIn", String.valueOf(in));
            flow.addProperty("monthHosOut", String.valueOf(out));
            flow.addProperty("todayHosIn", String.valueOf(current));
            return Reply.ok(call, flow);
        });
        server.post(StubServer.BUSINESS + "{userId}/getPatientFlowTrends", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = call.param("dptCode");
            if (!isDepartment(store, user, dept)) {
                return Reply.fail(call, "00041", "科室不存在");
            }
            JsonArray trends = new JsonArray();
            int maxHeight = 0;
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, 1 - TREND_DAYS);
            for (int i = 0; i < TREND_DAYS; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = Caller.format(day.getTime(), "yyyy-MM-dd");
                int in = 0;
                int out = 0;
                for (JsonObject patient : patients(store, dept)) {
                    in += Store.text(patient, "hosDateIn").startsWith(date) ? 1 : 0;
                    out += Store.text(patient, "hosDateOut").startsWith(date) ? 1 : 0;
                }
                maxHeight = Math.max(maxHeight, Math.max(in, out));
                JsonObject trend = new JsonObject();
                trend.addProperty("date", date);
                trend.addProperty("showDate", Caller.format(day.getTime(), "MM-dd"));
                trend.addProperty("hosIn", String.valueOf(in));
                trend.addProperty("hosOut", String.valueOf(out));
                trends.add(trend);
            }
            JsonObject data = new JsonObject();
            data.add("trends", trends);
            data.addProperty("maxHeight", maxHeight);
            return Reply.ok(call, data);
        });
        server.post(StubServer.BUSINESS + "{userId}/getCaseToRecord", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            JsonObject records = new JsonObject();
            for (String kind : new String[]{"firstCourses", "operasRecords", "hosOutRecords"}) {
                records.add(kind, new JsonArray());
            }
            JsonArray patients = home(store).getAsJsonArray("patients");
            for (JsonElement element : home(store).getAsJsonArray("caseRecords")) {
                JsonObject record = element.getAsJsonObject();
                JsonObject patient = Caller.find(patients, "patientId", Store.text(record, "patientId"));
                if (!Store.text(record, "docId").equals(Store.text(user, "userId")) || patient == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.add("count", record.get("count"));
                item.add("deadlineHours", record.get("deadlineHours"));
                item.add("hasDraft", record.get("hasDraft"));
                item.add("patientInfo", patient);
                records.getAsJsonArray(Store.text(record, "kind")).add(item);
            }
            return Reply.ok(call, records);
        });
        server.post(StubServer.BUSINESS + "{userId}/getTubeBeds", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = call.param("deptId");
            JsonArray beds = home(store).getAsJsonObject("beds").getAsJsonArray(dept);
            if (beds == null || !isDepartment(store, user, dept)) {
                return Reply.fail(call, "00041", "科室不存在");
            }
            JsonArray mine = tubeBeds(store, user);
            JsonArray list = new JsonArray();
            for (int i = 0; i < beds.size(); i++) {
                String bedNum = beds.get(i).getAsString();
                JsonObject occupant = occupant(store, dept, bedNum);
                JsonObject bed = new JsonObject();
                bed.addProperty("id", i + 1);
                bed.addProperty("bedNum", bedNum);
                bed.addProperty("attState", mine.contains(beds.get(i)) ? "1" : "0");
                bed.addProperty("beused", occupant != null ? "1" : "0");
                bed.addProperty("mainDoc", occupant != null ? Store.text(user, "userName") : "");
                bed.addProperty("hosDateOut", occupant != null ? Store.text(occupant, "hosDateOut") : "");
                list.add(bed);
            }
            return Reply.ok(call, list);
        });
        server.post(StubServer.BUSINESS + "{userId}/saveMyTubeBed", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String dept = call.param("deptId");
            JsonArray beds = home(store).getAsJsonObject("beds").getAsJsonArray(dept);
            if (beds == null || !isDepartment(store, user, dept)) {
                return Reply.fail(call, "00041", "科室不存在");
            }
            JsonArray chosen = Caller.array(call, "newBedList");
            for (JsonElement bed : chosen) {
                if (!beds.contains(bed)) {
                    return Reply.fail(call, "00042", bed.getAsString() + "床不存在");
                }
            }
            home(store).getAsJsonObject("tubeBeds").add(Store.text(user, "userId"), chosen);
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/getAllPads", call -> {
            JsonObject user = Caller.of(call);
            if (user == null) {
                return Caller.refuse(call);
            }
            String phoneMac = call.param("phoneMac") == null ? "" : call.param("phoneMac");
            JsonArray list = new JsonArray();
            for (JsonElement element : home(store).getAsJsonArray("pads")) {
                JsonObject pad = element.getAsJsonObject();
                if (Store.text(pad, "userId").equals(Store.text(user, "userId")) && Store.text(pad, "phoneMac").equals(phoneMac)) {
                    list.add(pad);
                }
            }
            return list.size() == 0 ? Reply.fail(call, "00043", "暂无登录设备") : Reply.ok(call, list);
        });
        server.post(StubServer.SSO + "qrLogin/scan/{uuId}", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            JsonObject code = Caller.find(home(store).getAsJsonArray("padCodes"), "uuid", call.var("uuId"));
            if (code == null) {
                return Reply.fail(call, "00044", "二维码已失效，请刷新后重试");
            }
            code.addProperty("scannedBy", Store.text(user, "userId"));
            JsonObject bean = code.deepCopy();
            bean.remove("scannedBy");
            return Reply.ok(call, bean);
        });
        server.post(StubServer.SSO + "qrLogin/confirm/{uuId}", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            JsonObject code = scannedBy(store, call, user);
            if (code == null) {
                return Reply.fail(call, "00044", "二维码已失效，请刷新后重试");
            }
            JsonObject pad = new JsonObject();
            pad.addProperty("uuid", Store.text(code, "uuid"));
            pad.addProperty("userId", Store.text(user, "userId"));
            pad.addProperty("userPhone", Store.text(user, "userPhone"));
            pad.addProperty("phoneMac", Store.text(call.request(), "mac"));
            pad.addProperty("padMac", Store.text(code, "padMac"));
            pad.addProperty("padModel", Store.text(code, "deviceModel"));
            pad.addProperty("padImei", Store.text(code, "padImei"));
            pad.addProperty("loginTime", Caller.format(new Date(), Caller.TIME));
            home(store).getAsJsonArray("pads").add(pad);
            home(store).getAsJsonArray("padCodes").remove(code);
            return Reply.ok(call, "");
        });
        server.post(StubServer.SSO + "qrLogin/cancel/{uuId}", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            JsonObject code = scannedBy(store, call, user);
            if (code == null) {
                return Reply.fail(call, "00044", "二维码已失效，请刷新后重试");
            }
            code.remove("scannedBy");
            return Reply.ok(call, "");
        });
        server.post(StubServer.SSO + "forcePadLogoutDirect", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            JsonArray pads = home(store).getAsJsonArray("pads");
            JsonObject pad = Caller.find(pads, "uuid", call.param("uuid"));
            if (pad == null || !Store.text(pad, "userId").equals(Store.text(user, "userId"))) {
                return Reply.fail(call, "00045", "该设备未登录");
            }
            pads.remove(pad);
            return Reply.ok(call, "");
        });
        server.post(StubServer.ARTICLE + "{hosCode}/getArticleListByhosCode", call -> {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonElement element : home(store).getAsJsonArray("articles")) {
                if (Store.text(element.getAsJsonObject(), "hosCode").equals(call.var("hosCode"))) {
                    JsonObject article = element.getAsJsonObject().deepCopy();
                    article.addProperty("url", Store.text(article, "url").replace("{base}", call.base()));
                    articles.add(article);
                }
            }
            if (articles.isEmpty()) {
                return articleReply("0", null);
            }
            articles.sort((a, b) -> Store.text(b, "publishTime").compareTo(Store.text(a, "publishTime")));
            int pageNum = Math.max(1, Caller.toInt(call.param("pageNum"), 1));
            int pageSize = Math.max(1, Caller.toInt(call.param("pageSize"), 10));
            JsonObject page = new JsonObject();
            page.addProperty("isLastPage", pageNum * pageSize >= articles.size());
            page.add("list", Caller.page(articles, call.param("pageNum"), call.param("pageSize")));
            return articleReply("1", page);
        });
        server.post(StubServer.ARTICLE + "{userId}/addArticleReadSum", call -> {
            JsonObject article = Caller.find(home(store).getAsJsonArray("articles"), "id", call.param("id"));
            if (store.findUser(call.var("userId")) == null || article == null) {
                return articleReply("0", null);
            }
            article.addProperty("readSum", Caller.toInt(Store.text(article, "readSum"), 0) + 1);
            JsonObject sum = new JsonObject();
            sum.add("readSum", article.get("readSum"));
            return articleReply("1", sum);
        });
    }

    /** The article server's own envelope: s "1" and the result as the only element of r. */
    private static Reply articleReply(String state, JsonObject result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("s", state);
        JsonArray r = new JsonArray();
        if (result != null) {
            r.add(result);
        }
        reply.add("r", r);
        return Reply.json(reply);
    }

    private static JsonObject home(Store store) {
        return Caller.seed(store, "home.json");
    }

    /** Whether the department is one of the user's hospital. */
    private static boolean isDepartment(Store store, JsonObject user, String dept) {
        JsonObject hospital = store.hospitalOf(user);
        return hospital != null && dept != null && Caller.find(hospital.getAsJsonArray("departments"), "dptCode", dept) != null;
    }

    private static List<JsonObject> patients(Store store, String dept) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : home(store).getAsJsonArray("patients")) {
            if (Store.text(element.getAsJsonObject(), "dptCode").equals(dept)) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The patient now in the bed, or null. */
    private static JsonObject occupant(Store store, String dept, String bedNum) {
        for (JsonObject patient : patients(store, dept)) {
            if (Store.text(patient, "hosBedNum").equals(bedNum) && Store.text(patient, "hosDateOut").isEmpty()) {
                return patient;
            }
        }
        return null;
    }

    private static JsonArray tubeBeds(Store store, JsonObject user) {
        JsonArray mine = home(store).getAsJsonObject("tubeBeds").getAsJsonArray(Store.text(user, "userId"));
        return mine == null ? new JsonArray() : mine;
    }

    /** The PAD code of the path that this user scanned, or null. */
    private static JsonObject scannedBy(Store store, Call call, JsonObject user) {
        JsonObject code = Caller.find(home(store).getAsJsonArray("padCodes"), "uuid", call.var("uuId"));
        return code != null && Store.text(code, "scannedBy").equals(Store.text(user, "userId")) ? code : null;
    }
}
