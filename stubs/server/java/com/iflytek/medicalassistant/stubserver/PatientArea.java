package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hospital's in-patients (data/patients.json): a department's patient list, as the
 * consultation screens choose a patient from it (getPatientList4), and one patient by stay
 * (getpatientallinfobyhosId), the department's patients of a name and bed, none when no patient
 * matches (getPatientInfoInSpeech), and the department's patients in a spoken bed, matched by the
 * bed's normal value (getPatientByBedOnAssistant: "bedNumAfter"). The patient tab's lists: the department's patients filtered by state
 * and by dictionary conditions and searched by bed, name or number (getAllPatientsList, and
 * getDataFromWeb for "my" patients: those the doctor follows or whose bed he manages), their
 * counts, following a patient and giving up a managed bed (the beds of home.json's tubeBeds).
 * Each listed patient carries the caller's marks: beAttented, bedBeAttented, collectionTime (the
 * favourites of collect.json) and memoTG (a memo exists).
 */
public class PatientArea implements Area {
    /** State filters of the list's filter dialog and the patient field each one tests. */
    private static final List<String> STATES = Arrays.asList("attention", "newout", "newin", "consult", "transfer",
            "watingarea", "extrabed");

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getPatientList4", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            String dptCode = call.param("deptId");
            if (ConsultationArea.department(store, Store.text(me, "hosCode"), dptCode) == null) {
                return Reply.fail(call, "00017", "未找到科室");
            }
            String bed = call.param("bedNum");
            JsonArray patients = new JsonArray();
            for (JsonElement element : store.seed("patients.json").getAsJsonArray("patients")) {
                JsonObject patient = element.getAsJsonObject();
                if (Store.text(patient, "hosCode").equals(Store.text(me, "hosCode")) && Store.text(patient, "dptCode").equals(dptCode)
                        && (bed == null || bed.isEmpty() || Store.text(patient, "hosBedNum").equals(bed))) {
                    patients.add(patient);
                }
            }
            return Reply.ok(call, ConsultationArea.page(patients, call.param("pageNum"), call.param("pageSize")));
        });
        server.post(StubServer.BUSINESS + "{userId}/getpatientallinfobyhosId/{hosId}", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            JsonObject patient = find(store, Store.text(me, "hosCode"), call.var("hosId"));
            return patient == null ? Reply.fail(call, "00013", "未找到患者信息") : Reply.ok(call, marked(store, me, patient));
        });
        server.post(StubServer.BUSINESS + "{userId}/getPatientInfoInSpeech", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonArray found = new JsonArray();
            for (JsonObject patient : department(store, me, call.param("deptId"))) {
                if (Store.text(patient, "patName").equals(call.param("patName")) && Store.text(patient, "hosBedNum").equals(call.param("bedNum"))) {
                    found.add(marked(store, me, patient));
                }
            }
            return Reply.ok(call, found);
        });
        server.post(StubServer.BUSINESS + "{userId}/getPatientByBedOnAssistant", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonArray found = new JsonArray();
            for (JsonObject patient : department(store, me, call.param("deptId"))) {
                if (Store.text(patient, "hosBedNum").equals(call.param("bedNumAfter"))) {
                    found.add(marked(store, me, patient));
                }
            }
            return Reply.ok(call, found);
        });
        StubServer.Handler list = call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            List<JsonObject> found = new ArrayList<>();
            Reply refused = listed(store, me, call, found);
            if (refused != null) {
                return refused;
            }
            JsonArray page = Caller.page(found, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00044", "暂无患者") : Reply.ok(call, page);
        };
        server.post(StubServer.BUSINESS + "{userId}/getAllPatientsList", list);
        server.post(StubServer.BUSINESS + "{userId}/getDataFromWeb", list);
        server.post(StubServer.BUSINESS + "{userId}/getAllPatientsCount", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            List<JsonObject> found = new ArrayList<>();
            Reply refused = listed(store, me, call, found);
            if (refused != null) {
                return refused;
            }
            JsonObject count = new JsonObject();
            count.addProperty("num", String.valueOf(found.size()));
            return Reply.ok(call, count);
        });
        server.post(StubServer.BUSINESS + "{userId}/getBedCollectCount", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            String dptCode = call.param("deptId");
            if (ConsultationArea.department(store, Store.text(me, "hosCode"), dptCode) == null) {
                return Reply.fail(call, "00017", "未找到科室");
            }
            int mine = 0;
            int all = 0;
            for (JsonObject patient : department(store, me, dptCode)) {
                all++;
                JsonObject marked = marked(store, me, patient);
                if (mine(marked)) {
                    mine++;
                }
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("bedCount", String.valueOf(mine));
            counts.addProperty("patientCount", String.valueOf(all));
            counts.addProperty("caseCount", String.valueOf(collections(store, me).size()));
            return Reply.ok(call, counts);
        });
        server.post(StubServer.BUSINESS + "{userId}/attentionPatient/{patId}", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonObject patient = null;
            for (JsonElement element : patients(store)) {
                if (Store.text(element.getAsJsonObject(), "patId").equals(call.var("patId"))
                        && Store.text(element.getAsJsonObject(), "hosCode").equals(Store.text(me, "hosCode"))) {
                    patient = element.getAsJsonObject();
                }
            }
            if (patient == null) {
                return Reply.fail(call, "00013", "未找到患者信息");
            }
            JsonArray followed = attention(store, me);
            boolean following = followed.contains(patient.get("patId"));
            if ("add".equals(call.param("action"))) {
                if (following) {
                    return Reply.fail(call, "00046", "已关注该患者");
                }
                followed.add(patient.get("patId"));
            } else if ("remove".equals(call.param("action"))) {
                if (!following) {
                    return Reply.fail(call, "00047", "未关注该患者");
                }
                followed.remove(patient.get("patId"));
            } else {
                return Reply.fail(call, "00004", "参数错误");
            }
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/cancelBedAttention", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonArray beds = tubeBeds(store, me);
            String bed = call.param("bedNum");
            if (!Store.text(me, "dptCode").equals(call.param("deptId")) || bed == null || !beds.contains(new JsonPrimitive(bed))) {
                return Reply.fail(call, "00048", "该床位不是您的管床");
            }
            beds.remove(new JsonPrimitive(bed));
            return Reply.ok(call, "");
        });
    }

    /** The patient of the hospital with this stay (hosId), or null. */
    static JsonObject find(Store store, String hosCode, String hosId) {
        for (JsonElement element : store.seed("patients.json").getAsJsonArray("patients")) {
            JsonObject patient = element.getAsJsonObject();
            if (Store.text(patient, "hosCode").equals(hosCode) && Store.text(patient, "hosId").equals(hosId)) {
                return patient;
            }
        }
        return null;
    }

    /**
     * The department's patients that pass the call's state filters ("filters"), dictionary
     * conditions ("filters2": per itemCode, the patient's field of that name is one of the chosen
     * dictCodes) and search text ("bedNum": bed number, part of the name or the stay number), in
     * bed order and marked for the caller; or the refusal.
     */
    private static Reply listed(Store store, JsonObject me, Call call, List<JsonObject> found) {
        String dptCode = call.param("deptId");
        if (ConsultationArea.department(store, Store.text(me, "hosCode"), dptCode) == null) {
            return Reply.fail(call, "00017", "未找到科室");
        }
        List<String> states = new ArrayList<>();
        JsonElement filters = call.params().get("filters");
        if (filters != null && filters.isJsonArray()) {
            for (JsonElement filter : filters.getAsJsonArray()) {
                String state = filter.isJsonNull() ? "" : filter.getAsString();
                if (!state.isEmpty() && !STATES.contains(state)) {
                    return Reply.fail(call, "00045", "未知的筛选条件");
                }
                states.add(state);
            }
        }
        Map<String, List<String>> conditions = new HashMap<>();
        JsonElement filters2 = call.params().get("filters2");
        if (filters2 != null && filters2.isJsonArray()) {
            for (JsonElement condition : filters2.getAsJsonArray()) {
                String field = Store.text(condition.getAsJsonObject(), "itemCode");
                if (!conditions.containsKey(field)) {
                    conditions.put(field, new ArrayList<String>());
                }
                conditions.get(field).add(Store.text(condition.getAsJsonObject(), "dictCode"));
            }
        }
        String text = call.param("bedNum") == null ? "" : call.param("bedNum").trim();
        for (JsonObject patient : department(store, me, dptCode)) {
            JsonObject marked = marked(store, me, patient);
            boolean shown = text.isEmpty() || Store.text(patient, "hosBedNum").equals(text)
                    || Store.text(patient, "patName").contains(text) || Store.text(patient, "hosNum").equals(text);
            for (String state : states) {
                shown &= state.isEmpty() || inState(marked, state);
            }
            for (Map.Entry<String, List<String>> condition : conditions.entrySet()) {
                shown &= condition.getValue().contains(Store.text(patient, condition.getKey()));
            }
            if (shown) {
                found.add(marked);
            }
        }
        found.sort((a, b) -> Integer.compare(Caller.toInt(Store.text(a, "hosBedNum"), 0), Caller.toInt(Store.text(b, "hosBedNum"), 0)));
        return null;
    }

    private static boolean inState(JsonObject patient, String state) {
        switch (state) {
            case "attention":
                return mine(patient);
            case "newout":
                return !Store.text(patient, "patHosDateOut").isEmpty();
            case "newin":
                return "1".equals(Store.text(patient, "isNewIn"));
            case "consult":
                return "2".equals(Store.text(patient, "OPTG"));
            case "transfer":
                return "3".equals(Store.text(patient, "OPTG"));
            case "watingarea":
                return "1".equals(Store.text(patient, "hosFlag"));
            default:
                return "1".equals(Store.text(patient, "extraBed"));
        }
    }

    /** A patient of "my" list: followed, or in one of the caller's managed beds. */
    private static boolean mine(JsonObject marked) {
        return "1".equals(Store.text(marked, "beAttented")) || "1".equals(Store.text(marked, "bedBeAttented"));
    }

    private static JsonArray patients(Store store) {
        return store.seed("patients.json").getAsJsonArray("patients");
    }

    private static List<JsonObject> department(Store store, JsonObject me, String dptCode) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : patients(store)) {
            JsonObject patient = element.getAsJsonObject();
            if (Store.text(patient, "hosCode").equals(Store.text(me, "hosCode")) && Store.text(patient, "dptCode").equals(dptCode)) {
                list.add(patient);
            }
        }
        return list;
    }

    /** A copy of the patient with the caller's marks (the seed's own fields stay as they are). */
    static JsonObject marked(Store store, JsonObject me, JsonObject patient) {
        JsonObject copy = patient.deepCopy();
        copy.remove("fees");
        copy.remove("operation");
        copy.addProperty("beAttented", attention(store, me).contains(patient.get("patId")) ? "1" : "0");
        boolean myBed = Store.text(me, "dptCode").equals(Store.text(patient, "dptCode"))
                && tubeBeds(store, me).contains(patient.get("hosBedNum"));
        copy.addProperty("bedBeAttented", myBed ? "1" : "0");
        String collected = "";
        for (JsonElement element : collections(store, me)) {
            if (Store.text(element.getAsJsonObject(), "hosId").equals(Store.text(patient, "hosId"))) {
                collected = Store.text(element.getAsJsonObject(), "collectionTime");
            }
        }
        copy.addProperty("collectionTime", collected);
        boolean memo = false;
        for (JsonElement element : store.seed("patients.json").getAsJsonArray("memos")) {
            memo |= Store.text(element.getAsJsonObject(), "hosId").equals(Store.text(patient, "hosId"));
        }
        copy.addProperty("memoTG", memo ? "1" : "0");
        return copy;
    }

    /** The patient ids the user follows, created empty on first use. */
    private static JsonArray attention(Store store, JsonObject me) {
        JsonObject all = store.seed("patients.json").getAsJsonObject("attention");
        if (!all.has(Store.text(me, "userId"))) {
            all.add(Store.text(me, "userId"), new JsonArray());
        }
        return all.getAsJsonArray(Store.text(me, "userId"));
    }

    /** The beds the user manages (home.json, as the managed-bed screen saves them). */
    private static JsonArray tubeBeds(Store store, JsonObject me) {
        JsonObject all = Caller.seed(store, "home.json").getAsJsonObject("tubeBeds");
        if (!all.has(Store.text(me, "userId"))) {
            all.add(Store.text(me, "userId"), new JsonArray());
        }
        return all.getAsJsonArray(Store.text(me, "userId"));
    }

    /** The user's favourite records (collect.json, as the favourites area keeps them). */
    private static JsonArray collections(Store store, JsonObject me) {
        JsonElement cases = store.seed("collect.json").getAsJsonObject("cases").get(Store.text(me, "userId"));
        return cases == null ? new JsonArray() : cases.getAsJsonArray();
    }
}
