package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Consultations asked of the provincial hospital (data/provincial.json): its districts, their
 * departments (with a version time: an app holding it gets "00184" and uses its copy) and
 * doctors, asking for a consultation (state "01", waiting), the lists of the ones I asked and the
 * ones asked of me (by date, or by district, department and date), the detail, and the asked
 * doctor's opinion, which closes it ("05"). The patient must be one of data/patients.json.
 */
public class ProvincialConsultationArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getHosDistrict", call -> {
            if (ConsultationArea.caller(call, "userId") == null) {
                return ConsultationArea.refuse(call);
            }
            JsonArray districts = new JsonArray();
            for (JsonElement element : seed(store).getAsJsonArray("districts")) {
                JsonObject district = element.getAsJsonObject().deepCopy();
                district.remove("departments");
                district.remove("opTime");
                districts.add(district);
            }
            return Reply.ok(call, districts);
        });
        server.post(StubServer.BUSINESS + "{userId}/getSubDptInfoByHosDistrict", call -> {
            if (ConsultationArea.caller(call, "userId") == null) {
                return ConsultationArea.refuse(call);
            }
            JsonObject district = district(store, call.param("hosDistrictId"));
            if (district == null) {
                return Reply.fail(call, "00017", "未找到院区");
            }
            String version = Store.text(district, "opTime");
            if (version.equals(call.param("opTime"))) {
                return Reply.fail(call, "00184", "科室已是最新版本");
            }
            JsonArray departments = new JsonArray();
            for (JsonElement element : district.getAsJsonArray("departments")) {
                JsonObject department = element.getAsJsonObject().deepCopy();
                department.remove("doctors");
                department.addProperty("hosDistrictId", district.get("hosDistrictId").getAsInt());
                departments.add(department);
            }
            JsonObject list = new JsonObject();
            list.addProperty("opTime", version);
            list.add("subDptInfoList", departments);
            return Reply.ok(call, list);
        });
        server.post(StubServer.BUSINESS + "{userId}/getUserInfoBySubDeptCodeAndTitle", call -> {
            if (ConsultationArea.caller(call, "userId") == null) {
                return ConsultationArea.refuse(call);
            }
            JsonObject department = department(store, call.param("subDptCode"));
            if (department == null) {
                return Reply.fail(call, "00017", "未找到科室");
            }
            // The app asks for directors ("主任…") or for the other ("普通…") doctors.
            boolean directors = call.param("userTitile") != null && call.param("userTitile").contains("主任");
            JsonArray doctors = new JsonArray();
            for (JsonElement element : department.getAsJsonArray("doctors")) {
                JsonObject doctor = element.getAsJsonObject().deepCopy();
                if (Store.text(doctor, "userTitile").contains("主任") == directors) {
                    doctor.addProperty("dptName", Store.text(department, "subDptName"));
                    doctors.add(doctor);
                }
            }
            return doctors.size() == 0 ? Reply.fail(call, "00020", "未查询到医生") : Reply.ok(call, doctors);
        });
        server.post(StubServer.BUSINESS + "{userId}/saveConsultationSlyy", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            JsonObject patient = PatientArea.find(store, Store.text(me, "hosCode"), call.param("hosId"));
            if (patient == null || !Store.text(patient, "patId").equals(call.param("patId"))) {
                return Reply.fail(call, "00013", "未找到患者信息");
            }
            JsonObject department = department(store, call.param("dptCode"));
            if (department == null) {
                return Reply.fail(call, "00017", "未找到会诊科室");
            }
            String doctor = call.param("requestConDocid");
            if (doctor != null && !doctor.isEmpty() && doctor(department, doctor) == null) {
                return Reply.fail(call, "00017", "会诊医生不在该科室");
            }
            String aim = call.param("consultationAim");
            if (aim == null || aim.trim().isEmpty()) {
                return Reply.fail(call, "00001", "请填写简要病历及会诊目的");
            }
            String time = ConsultationArea.time(call.param("applyTime"));
            if (time == null) {
                return Reply.fail(call, "00001", "申请时间格式不正确");
            }
            JsonObject seed = seed(store);
            JsonObject consultation = new JsonObject();
            consultation.addProperty("bcId", seed.get("nextBcId").getAsInt());
            seed.addProperty("nextBcId", seed.get("nextBcId").getAsInt() + 1);
            consultation.addProperty("hosCode", Store.text(me, "hosCode"));
            consultation.addProperty("patId", Store.text(patient, "patId"));
            consultation.addProperty("hosId", Store.text(patient, "hosId"));
            consultation.addProperty("bcState", "01");
            consultation.addProperty("expireFlag", "0");
            consultation.addProperty("applyTime", time);
            consultation.addProperty("consultationTime", time);
            for (String field : new String[]{"consultationType", "inOut", "consultationAddress", "docGrade", "requestConDoc",
                    "requestConDocid", "applyDeptId", "applyDeptName", "patSharedInfo", "fileName"}) {
                consultation.addProperty(field, call.param(field) == null ? "" : call.param(field));
            }
            consultation.addProperty("consultationAim", aim);
            consultation.addProperty("dptId", Store.text(department, "subDptCode"));
            consultation.addProperty("dptIdNames", Store.text(department, "subDptName"));
            consultation.addProperty("inviterId", Store.text(me, "userId"));
            consultation.addProperty("inviterName", Store.text(me, "userName"));
            consultation.addProperty("opTime", ConsultationArea.now());
            seed.getAsJsonArray("consultations").add(consultation);
            JsonObject saved = new JsonObject();
            saved.addProperty("bcId", consultation.get("bcId").getAsInt());
            return Reply.ok(call, saved);
        });
        server.post(StubServer.BUSINESS + "{userId}/getConsultationListSlyy", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            TreeMap<String, JsonArray> days = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject consultation : listed(store, call, me)) {
                days.computeIfAbsent(Store.text(consultation, "applyTime").substring(0, 10), day -> new JsonArray()).add(consultation);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("conDate", day.getKey());
                group.add("conList", day.getValue());
                groups.add(group);
            }
            JsonArray page = ConsultationArea.page(groups, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00020", "未查询到内容") : Reply.ok(call, page);
        });
        server.post(StubServer.BUSINESS + "{userId}/getConsultationListSlyyLocation", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            List<JsonObject> consultations = listed(store, call, me);
            if (consultations.isEmpty()) {
                return Reply.fail(call, "00020", "未查询到内容");
            }
            // District, then department, then day; "list" keeps the district's (or all) entries.
            JsonObject locations = new JsonObject();
            JsonArray all = new JsonArray();
            for (JsonObject consultation : consultations) {
                JsonObject district = districtOf(store, Store.text(consultation, "dptId"));
                String name = Store.text(district, "hosDistrictName");
                if (!locations.has(name)) {
                    locations.add(name, new JsonObject());
                    locations.getAsJsonObject(name).add("list", new JsonArray());
                }
                JsonObject location = locations.getAsJsonObject(name);
                String dpt = Store.text(consultation, "dptIdNames");
                if (!location.has(dpt)) {
                    location.add(dpt, new JsonObject());
                }
                String day = Store.text(consultation, "applyTime").substring(0, 10);
                if (!location.getAsJsonObject(dpt).has(day)) {
                    location.getAsJsonObject(dpt).add(day, new JsonArray());
                }
                location.getAsJsonObject(dpt).getAsJsonArray(day).add(consultation);
                location.getAsJsonArray("list").add(consultation);
                all.add(consultation);
            }
            locations.add("list", all);
            return Reply.ok(call, locations);
        });
        server.post(StubServer.BUSINESS + "{userId}/getConDetailByBcIdSlyy", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            JsonObject consultation = find(store, call.param("bcId"));
            if (consultation == null || !(sender(consultation, me) || asked(store, consultation, me))) {
                return Reply.fail(call, "00019", "未查询到会诊");
            }
            JsonArray details = new JsonArray();
            details.add(complete(store, consultation));
            return Reply.ok(call, details);
        });
        server.post(StubServer.BUSINESS + "{userId}/submitConsultationSuggestionSlyy", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            JsonObject consultation = find(store, call.param("bcId"));
            if (consultation == null || !asked(store, consultation, me)) {
                return Reply.fail(call, "00019", "未查询到会诊");
            }
            if (!"01".equals(Store.text(consultation, "bcState")) || "1".equals(Store.text(consultation, "expireFlag"))) {
                return Reply.fail(call, "00095", "会诊单已执行或已失效");
            }
            String suggestion = call.param("suggestion");
            if (suggestion == null || suggestion.trim().isEmpty()) {
                return Reply.fail(call, "00001", "请填写会诊意见");
            }
            consultation.addProperty("suggestion", suggestion);
            consultation.addProperty("suggestDocName", call.param("docName") == null ? Store.text(me, "userName") : call.param("docName"));
            consultation.addProperty("bcState", "05");
            consultation.addProperty("finishDate", ConsultationArea.now());
            JsonArray done = new JsonArray();
            done.add(complete(store, consultation));
            return Reply.ok(call, done);
        });
    }

    /**
     * The consultations of a list request: inviteredFlag "0" the ones I asked, "1" the ones asked
     * of me; narrowed by the search text (param: patient, bed, department, doctor) and by the
     * checked filter entries (their dictCode is a state), newest first.
     */
    private static List<JsonObject> listed(Store store, Call call, JsonObject me) {
        boolean asked = "1".equals(call.param("inviteredFlag"));
        String text = call.param("param") == null ? "" : call.param("param").trim();
        List<String> states = ConsultationArea.checked(call.params().get("filters"));
        List<JsonObject> listed = new ArrayList<>();
        for (JsonElement element : seed(store).getAsJsonArray("consultations")) {
            JsonObject consultation = complete(store, element.getAsJsonObject());
            if (!(asked ? asked(store, consultation, me) : sender(consultation, me))
                    || (!states.isEmpty() && !states.contains(Store.text(consultation, "bcState")))) {
                continue;
            }
            if (!text.isEmpty() && !(Store.text(consultation, "patName").contains(text) || Store.text(consultation, "hosBedNum").equals(text)
                    || Store.text(consultation, "dptIdNames").contains(text) || Store.text(consultation, "requestConDoc").contains(text)
                    || Store.text(consultation, "inviterName").contains(text))) {
                continue;
            }
            listed.add(consultation);
        }
        listed.sort((a, b) -> Store.text(b, "applyTime").compareTo(Store.text(a, "applyTime")));
        return listed;
    }

    /** The stored consultation with the patient's current fields filled in. */
    private static JsonObject complete(Store store, JsonObject consultation) {
        JsonObject patient = PatientArea.find(store, Store.text(consultation, "hosCode"), Store.text(consultation, "hosId"));
        for (String field : new String[]{"patName", "patSex", "age", "hosBedNum", "diagnosis"}) {
            consultation.addProperty(field, Store.text(patient, field));
        }
        return consultation;
    }

    private static boolean sender(JsonObject consultation, JsonObject me) {
        return Store.text(consultation, "inviterId").equals(Store.text(me, "userId"));
    }

    /** Asked of me: I am the doctor asked for, or no doctor was named and I work in the department. */
    private static boolean asked(Store store, JsonObject consultation, JsonObject me) {
        String doctor = Store.text(consultation, "requestConDocid");
        if (!doctor.isEmpty()) {
            return doctor.equals(Store.text(me, "userId"));
        }
        JsonObject department = department(store, Store.text(consultation, "dptId"));
        return department != null && doctor(department, Store.text(me, "userId")) != null;
    }

    private static JsonObject seed(Store store) {
        return store.seed("provincial.json");
    }

    private static JsonObject find(Store store, String bcId) {
        for (JsonElement element : seed(store).getAsJsonArray("consultations")) {
            if (Store.text(element.getAsJsonObject(), "bcId").equals(bcId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject district(Store store, String hosDistrictId) {
        for (JsonElement element : seed(store).getAsJsonArray("districts")) {
            if (Store.text(element.getAsJsonObject(), "hosDistrictId").equals(hosDistrictId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject districtOf(Store store, String subDptCode) {
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonElement district : seed(store).getAsJsonArray("districts")) {
            for (JsonElement department : district.getAsJsonObject().getAsJsonArray("departments")) {
                byCode.put(Store.text(department.getAsJsonObject(), "subDptCode"), district.getAsJsonObject());
            }
        }
        return byCode.get(subDptCode);
    }

    private static JsonObject department(Store store, String subDptCode) {
        JsonObject district = districtOf(store, subDptCode);
        if (district != null) {
            for (JsonElement department : district.getAsJsonArray("departments")) {
                if (Store.text(department.getAsJsonObject(), "subDptCode").equals(subDptCode)) {
                    return department.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject doctor(JsonObject department, String username) {
        for (JsonElement doctor : department.getAsJsonArray("doctors")) {
            if (Store.text(doctor.getAsJsonObject(), "username").equals(username)) {
                return doctor.getAsJsonObject();
            }
        }
        return null;
    }
}
