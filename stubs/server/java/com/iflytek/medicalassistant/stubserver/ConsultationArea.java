package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Consultations inside the hospital (data/consultation.json): the departments and staff to invite,
 * writing a consultation (save as new "02", submit for confirmation "03", edit while new), the lists
 * of the ones I sent and the ones I am invited to, the detail, an invitee's confirmation ("01")
 * and opinion (draft "06", done "05"), and revoking one. The staff of a hospital are the users of
 * users.json with the extra staff of the seed; the patient must be one of data/patients.json.
 */
public class ConsultationArea implements Area {
    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getDepartmentInfoList", call -> {
            JsonObject me = caller(call, "userId");
            if (me == null) {
                return refuse(call);
            }
            JsonArray departments = new JsonArray();
            for (JsonElement dpt : departments(store, me)) {
                JsonArray users = new JsonArray();
                for (JsonObject staff : staff(store, Store.text(me, "hosCode"))) {
                    if (Store.text(staff, "dptCode").equals(Store.text(dpt.getAsJsonObject(), "dptCode"))) {
                        users.add(staff);
                    }
                }
                JsonObject info = dpt.getAsJsonObject().deepCopy();
                info.add("user", users);
                departments.add(info);
            }
            return Reply.ok(call, departments);
        });
        server.post(StubServer.BUSINESS + "{docId}/saveConsultation/{hosId}", call -> write(store, call, "02"));
        server.post(StubServer.BUSINESS + "{docId}/submitConsultation/{hosId}", call -> write(store, call, "03"));
        server.post(StubServer.BUSINESS + "{docId}/editConsultation/{hosId}", call -> write(store, call, null));
        server.post(StubServer.BUSINESS + "{userId}/getInviteList2", call -> {
            JsonObject me = caller(call, "userId");
            if (me == null) {
                return refuse(call);
            }
            boolean invited = "1".equals(call.param("inviteredFlag"));
            List<String> states = checked(call.params().get("filters"));
            TreeMap<String, JsonArray> days = new TreeMap<>(java.util.Collections.reverseOrder());
            for (JsonObject consultation : consultations(store)) {
                String state = Store.text(consultation, "bcState");
                boolean mine = invited ? !"02".equals(state) && member(consultation, Store.text(me, "userId")) != null
                        : Store.text(consultation, "inviterId").equals(Store.text(me, "userId"));
                if (!mine || consultation.has("revoked") || (!states.isEmpty() && !states.contains(state))) {
                    continue;
                }
                JsonObject row = consultation.deepCopy();
                row.remove("consus");
                JsonObject member = member(consultation, Store.text(me, "userId"));
                row.addProperty("checkedId", member == null ? "" : Store.text(member, "checkedId"));
                String day = Store.text(consultation, "consultationTime").substring(0, 10);
                days.computeIfAbsent(day, d -> new JsonArray()).add(row);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("conDate", day.getKey());
                group.add("conList", day.getValue());
                groups.add(group);
            }
            JsonArray page = page(groups, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00020", "未查询到内容") : Reply.ok(call, page);
        });
        server.post(StubServer.BUSINESS + "{userId}/getConDetail", call -> {
            JsonObject me = caller(call, "userId");
            if (me == null) {
                return refuse(call);
            }
            JsonObject consultation = find(store, call.param("bcId"));
            Reply denied = readable(call, me, consultation);
            if (denied != null) {
                return denied;
            }
            JsonArray details = new JsonArray();
            details.add(consultation);
            return Reply.ok(call, details);
        });
        server.post(StubServer.BUSINESS + "{docId}/agreeConsultation", call -> {
            JsonObject me = caller(call, "docId");
            if (me == null) {
                return refuse(call);
            }
            JsonObject consultation = find(store, call.param("bcId"));
            Reply denied = readable(call, me, consultation);
            if (denied != null) {
                return denied;
            }
            String state = Store.text(consultation, "bcState");
            if (member(consultation, Store.text(me, "userId")) == null || !("03".equals(state) || "01".equals(state))) {
                return Reply.fail(call, "00095", "该会诊单无需确认");
            }
            for (JsonElement invitee : consultation.getAsJsonArray("consus")) {
                if (Store.text(invitee.getAsJsonObject(), "docId").equals(Store.text(me, "userId"))) {
                    invitee.getAsJsonObject().addProperty("checkedId", "01");
                    invitee.getAsJsonObject().addProperty("opTime", now());
                }
            }
            consultation.addProperty("bcState", "01");
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{docId}/saveConsultationSuggestion", call -> opinion(store, call, false));
        server.post(StubServer.BUSINESS + "{docId}/submitConsultationSuggestion", call -> opinion(store, call, true));
        server.post(StubServer.BUSINESS + "{userId}/deleteConsultation", call -> {
            JsonObject me = caller(call, "userId");
            if (me == null) {
                return refuse(call);
            }
            JsonObject consultation = find(store, call.param("bcId"));
            if (consultation == null || consultation.has("revoked")) {
                return Reply.fail(call, "00019", "未查询到会诊");
            }
            String state = Store.text(consultation, "bcState");
            if (!Store.text(consultation, "inviterId").equals(Store.text(me, "userId")) || "01".equals(state) || "05".equals(state)) {
                return Reply.fail(call, "00095", "该会诊单不能删除");
            }
            consultation.addProperty("revoked", now());
            return Reply.ok(call, "");
        });
    }

    /** Saves (state "02"), submits ("03") or, with state null, edits a consultation of the caller. */
    private static Reply write(Store store, Call call, String state) {
        JsonObject me = caller(call, "docId");
        if (me == null) {
            return refuse(call);
        }
        JsonObject patient = PatientArea.find(store, Store.text(me, "hosCode"), call.var("hosId"));
        if (patient == null || !Store.text(patient, "patId").equals(call.param("patId"))) {
            return Reply.fail(call, "00013", "未找到患者信息");
        }
        String time = time(call.param("consultationTime"));
        if (time == null) {
            return Reply.fail(call, "00001", "会诊时间格式不正确");
        }
        String bcId = call.param("bcId");
        JsonObject consultation;
        if (bcId == null || bcId.isEmpty() || "0".equals(bcId)) {
            if (state == null) {
                return Reply.fail(call, "00019", "未查询到会诊");
            }
            JsonObject seed = store.seed("consultation.json");
            consultation = new JsonObject();
            consultation.addProperty("bcId", seed.get("nextBcId").getAsInt());
            seed.addProperty("nextBcId", seed.get("nextBcId").getAsInt() + 1);
            consultation.addProperty("hosCode", Store.text(me, "hosCode"));
            consultation.addProperty("inviterId", Store.text(me, "userId"));
            consultation.addProperty("inviterName", Store.text(me, "userName"));
        } else {
            consultation = find(store, bcId);
            if (consultation == null || consultation.has("revoked")) {
                return Reply.fail(call, "00019", "未查询到会诊");
            }
            // Only the sender changes a consultation, and only while it is new (not yet sent out).
            if (!Store.text(consultation, "inviterId").equals(Store.text(me, "userId"))
                    || !"02".equals(Store.text(consultation, "bcState"))) {
                return Reply.fail(call, "00095", "该会诊单已提交，不能修改");
            }
        }
        JsonObject invited = new JsonObject();
        for (String field : new String[]{"dptCodes", "docIds"}) {
            invited.addProperty(field, call.param(field) == null ? "" : call.param(field));
        }
        String wrong = invitees(store, me, invited);
        if (wrong != null) {
            return Reply.fail(call, "00017", wrong);
        }
        boolean created = !consultation.has("bcState");
        consultation.addProperty("patId", Store.text(patient, "patId"));
        consultation.addProperty("hosId", Store.text(patient, "hosId"));
        consultation.addProperty("consultationTime", time);
        for (String field : new String[]{"consultationType", "consultationAim", "consultationReasion", "consultationAddress",
                "currentDesc", "patSharedInfo", "applyDeptId", "applyDeptName", "fileName"}) {
            consultation.addProperty(field, call.param(field) == null ? "" : call.param(field));
        }
        consultation.addProperty("treatmentby", call.param("treatmentBy") == null ? "" : call.param("treatmentBy"));
        consultation.addProperty("dptCodes", Store.text(invited, "dptCodes"));
        consultation.addProperty("docIds", Store.text(invited, "docIds"));
        consultation.remove("consus");
        consultation.addProperty("opTime", now());
        if (state != null) {
            consultation.addProperty("bcState", state);
        }
        if (created) {
            store.seed("consultation.json").getAsJsonArray("consultations").add(consultation);
        }
        normalize(store, consultation);
        JsonObject saved = new JsonObject();
        saved.addProperty("bcId", consultation.get("bcId").getAsInt());
        return Reply.ok(call, saved);
    }

    /** An invitee's opinion: a draft ("06") or the final one ("05"), only after confirming. */
    private static Reply opinion(Store store, Call call, boolean submit) {
        JsonObject me = caller(call, "docId");
        if (me == null) {
            return refuse(call);
        }
        JsonObject consultation = find(store, call.param("bcId"));
        Reply denied = readable(call, me, consultation);
        if (denied != null) {
            return denied;
        }
        JsonObject member = member(consultation, Store.text(me, "userId"));
        String state = Store.text(consultation, "bcState");
        if (member == null || !"01".equals(Store.text(member, "checkedId")) || !("01".equals(state) || "06".equals(state))) {
            return Reply.fail(call, "00095", "请先确认会诊");
        }
        String suggestion = call.param("suggestion");
        if (suggestion == null || suggestion.trim().isEmpty()) {
            return Reply.fail(call, "00001", "请填写会诊意见");
        }
        consultation.addProperty("suggestDoc", Store.text(me, "userId"));
        if (submit) {
            String name = call.param("docName");
            consultation.addProperty("suggestion", suggestion);
            consultation.addProperty("suggestDocName", name == null || name.isEmpty() ? Store.text(me, "userName") : name);
            consultation.addProperty("bcState", "05");
            consultation.addProperty("finishDate", now());
        } else {
            consultation.addProperty("suggestionTemp", suggestion);
            consultation.addProperty("suggestDocName", Store.text(me, "userName"));
            consultation.addProperty("bcState", "06");
        }
        return Reply.ok(call, "");
    }

    /** Null when the user may see the consultation, else the refusal. */
    private static Reply readable(Call call, JsonObject me, JsonObject consultation) {
        if (consultation == null) {
            return Reply.fail(call, "00019", "未查询到会诊");
        }
        if (consultation.has("revoked")) {
            return Reply.fail(call, "00095", "会诊单已被邀请人撤销！");
        }
        boolean sender = Store.text(consultation, "inviterId").equals(Store.text(me, "userId"));
        if (!sender && (member(consultation, Store.text(me, "userId")) == null || "02".equals(Store.text(consultation, "bcState")))) {
            return Reply.fail(call, "00095", "无权查看该会诊单");
        }
        return null;
    }

    /** Null when the chosen departments and staff exist in the user's hospital, else what is wrong. */
    private static String invitees(Store store, JsonObject me, JsonObject invited) {
        List<String> codes = split(Store.text(invited, "dptCodes"));
        List<String> docs = split(Store.text(invited, "docIds"));
        if (codes.isEmpty() && docs.isEmpty()) {
            return "请选择会诊科室或人员";
        }
        for (String code : codes) {
            if (department(store, Store.text(me, "hosCode"), code) == null) {
                return "科室不存在：" + code;
            }
        }
        for (String doc : docs) {
            if (staffMember(store, Store.text(me, "hosCode"), doc) == null) {
                return "人员不存在：" + doc;
            }
        }
        return null;
    }

    /**
     * Fills what the app reads from a stored consultation: the patient's fields, the invitees
     * (consus: every member of a whole department as type "1", each named doctor as type "0",
     * never the sender) and the departments they belong to (dptId, dptIdNames).
     */
    static void normalize(Store store, JsonObject consultation) {
        String hosCode = Store.text(consultation, "hosCode");
        JsonObject patient = PatientArea.find(store, hosCode, Store.text(consultation, "hosId"));
        JsonObject patInfo = new JsonObject();
        for (String field : new String[]{"patId", "patName", "patSex", "age", "hosBedNum", "diagnosis"}) {
            consultation.addProperty(field, Store.text(patient, field));
            patInfo.addProperty(field, Store.text(patient, field));
        }
        consultation.add("patInfo", patInfo);
        if (consultation.has("consus")) {
            return;
        }
        Map<String, JsonObject> previous = new LinkedHashMap<>();
        JsonArray consus = new JsonArray();
        LinkedHashMap<String, String> dpts = new LinkedHashMap<>();
        String inviter = Store.text(consultation, "inviterId");
        for (String code : split(Store.text(consultation, "dptCodes"))) {
            dpts.put(code, Store.text(department(store, hosCode, code), "dptName"));
            for (JsonObject staff : staff(store, hosCode)) {
                if (Store.text(staff, "dptCode").equals(code) && !Store.text(staff, "username").equals(inviter)) {
                    consus.add(invitee(consultation, staff, "1", consus.size()));
                }
            }
        }
        for (String doc : split(Store.text(consultation, "docIds"))) {
            JsonObject staff = staffMember(store, hosCode, doc);
            if (!doc.equals(inviter) && previous.put(doc, staff) == null) {
                dpts.put(Store.text(staff, "dptCode"), Store.text(department(store, hosCode, Store.text(staff, "dptCode")), "dptName"));
                consus.add(invitee(consultation, staff, "0", consus.size()));
            }
        }
        consultation.add("consus", consus);
        consultation.addProperty("dptId", String.join(",", dpts.keySet()));
        consultation.addProperty("dptIdNames", String.join(",", dpts.values()));
    }

    private static JsonObject invitee(JsonObject consultation, JsonObject staff, String type, int index) {
        JsonObject invitee = new JsonObject();
        invitee.addProperty("bcrId", consultation.get("bcId").getAsInt() * 100 + index);
        invitee.addProperty("bcId", consultation.get("bcId").getAsInt());
        invitee.addProperty("docId", Store.text(staff, "username"));
        invitee.addProperty("docName", Store.text(staff, "realName"));
        invitee.addProperty("dptCode", Store.text(staff, "dptCode"));
        invitee.addProperty("dptName", Store.text(staff, "dptName"));
        invitee.addProperty("checkedId", "03");
        invitee.addProperty("consultationType", type);
        invitee.addProperty("opTime", Store.text(consultation, "opTime"));
        return invitee;
    }

    /** The consultations of the seed, each made complete on first use. */
    static List<JsonObject> consultations(Store store) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : store.seed("consultation.json").getAsJsonArray("consultations")) {
            if (!element.getAsJsonObject().has("consus")) {
                normalize(store, element.getAsJsonObject());
            }
            all.add(element.getAsJsonObject());
        }
        return all;
    }

    static JsonObject find(Store store, String bcId) {
        for (JsonObject consultation : consultations(store)) {
            if (Store.text(consultation, "bcId").equals(bcId)) {
                return consultation;
            }
        }
        return null;
    }

    /** The invitee entry of the user in the consultation, or null. */
    static JsonObject member(JsonObject consultation, String userId) {
        for (JsonElement invitee : consultation.getAsJsonArray("consus")) {
            if (Store.text(invitee.getAsJsonObject(), "docId").equals(userId)) {
                return invitee.getAsJsonObject();
            }
        }
        return null;
    }

    /** The departments of the user's hospital (users.json). */
    static JsonArray departments(Store store, JsonObject user) {
        JsonObject hospital = store.hospitalOf(user);
        return hospital == null ? new JsonArray() : hospital.getAsJsonArray("departments");
    }

    static JsonObject department(Store store, String hosCode, String dptCode) {
        JsonObject user = new JsonObject();
        user.addProperty("hosCode", hosCode);
        for (JsonElement dpt : departments(store, user)) {
            if (Store.text(dpt.getAsJsonObject(), "dptCode").equals(dptCode)) {
                return dpt.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The staff of a hospital as the app's contacts and member lists read them (username, realName,
     * phone, userTitile, dptCode, dptName): the users of users.json, then the seed's extra staff.
     */
    static List<JsonObject> staff(Store store, String hosCode) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement element : store.users()) {
            JsonObject user = element.getAsJsonObject();
            if (Store.text(user, "hosCode").equals(hosCode)) {
                JsonObject member = new JsonObject();
                member.addProperty("hosCode", hosCode);
                member.addProperty("username", Store.text(user, "userId"));
                member.addProperty("realName", Store.text(user, "userName"));
                member.addProperty("phone", Store.text(user, "userPhone"));
                member.addProperty("userTitile", Store.text(user, "userTitle"));
                member.addProperty("dptCode", Store.text(user, "dptCode"));
                member.addProperty("gender", Store.text(user, "sex"));
                staff.add(member);
            }
        }
        for (JsonElement element : store.seed("consultation.json").getAsJsonArray("staff")) {
            if (Store.text(element.getAsJsonObject(), "hosCode").equals(hosCode)) {
                staff.add(element.getAsJsonObject().deepCopy());
            }
        }
        for (JsonObject member : staff) {
            member.addProperty("id", Store.text(member, "username"));
            member.addProperty("dptName", Store.text(department(store, hosCode, Store.text(member, "dptCode")), "dptName"));
        }
        return staff;
    }

    static JsonObject staffMember(Store store, String hosCode, String username) {
        for (JsonObject member : staff(store, hosCode)) {
            if (Store.text(member, "username").equals(username)) {
                return member;
            }
        }
        return null;
    }

    /** The user of the token when the path's user (the named variable) is that user, else null. */
    static JsonObject caller(Call call, String pathVariable) {
        JsonObject user = call.user();
        return user != null && Store.text(user, "userId").equals(call.var(pathVariable)) ? user : null;
    }

    static Reply refuse(Call call) {
        return call.user() == null ? Reply.tokenInvalid(call) : Reply.fail(call, "00002", "用户信息不符");
    }

    /** Page pageNum (from 1) of pageSize entries. */
    static JsonArray page(JsonArray all, String pageNum, String pageSize) {
        int number = pageNum == null ? 1 : (int) Double.parseDouble(pageNum);
        int size = pageSize == null ? all.size() : (int) Double.parseDouble(pageSize);
        JsonArray page = new JsonArray();
        for (int i = (number - 1) * size; i >= 0 && i < all.size() && i < number * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The dictionary codes of the checked filter entries the app sends (DicInfo objects). */
    static List<String> checked(JsonElement filters) {
        List<String> codes = new ArrayList<>();
        if (filters != null && filters.isJsonArray()) {
            for (JsonElement filter : filters.getAsJsonArray()) {
                codes.add(Store.text(filter.getAsJsonObject(), "dictCode"));
            }
        }
        return codes;
    }

    /** A time the app sends ("yyyy-MM-dd HH:mm" or with seconds) as the server keeps it, or null. */
    static String time(String text) {
        for (String format : new String[]{TIME, "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format);
                parser.setLenient(false);
                return new SimpleDateFormat(TIME).format(parser.parse(text));
            } catch (ParseException | NullPointerException e) {
                // try the next form
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static List<String> split(String list) {
        List<String> parts = new ArrayList<>();
        for (String part : list.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
