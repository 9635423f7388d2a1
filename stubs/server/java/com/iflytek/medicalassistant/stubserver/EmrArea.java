package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Medical records of a patient (data/emr.json): the hospital's own records (inner cases) and
 * their PDFs, structured records written in the app (saved, submitted, deleted), voice records,
 * the record types and doctors a record needs, what a record may quote (checks, tests, other
 * records), record templates, and the word split service. Every call checks the token's user
 * against the path's user id, and the patient against the user's hospital.
 */
public class EmrArea implements Area {
    private static final String SEED = "emr.json";

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getCaseCount/{hosId}", call -> withPatient(call, call.var("hosId"), null, patient -> {
            JsonObject counts = new JsonObject();
            counts.addProperty("caseCount", filtered(call, byPatient("innerCases", patient)).size());
            counts.addProperty("vCRCount", byPatient("voiceRecords", patient).size());
            return Reply.ok(call, counts);
        }));
        server.post(at + "getInnerCaseList/{hosId}", call -> withPatient(call, call.var("hosId"), null,
                patient -> Reply.ok(call, groups(page(call, sorted(filtered(call, byPatient("innerCases", patient)), "recordDate")),
                        filtered(call, byPatient("innerCases", patient)), "dirName", "records").toString().replace("{base}", call.base()))));
        server.post(at + "getInnerCaseContent/{caseId}", call -> withRecord(call, "innerCases", "id", call.var("caseId"),
                record -> Reply.ok(call, list(record))));
        server.get(StubServer.FILE + "emr/pdf/{file}", call -> {
            JsonObject record = find("innerCases", "id", call.var("file").replace(".pdf", ""));
            return record == null ? Reply.status(404, "no such record") : Reply.status(200, pdf(Store.text(record, "id")));
        });
        server.post(at + "getQuoteCaseList/{hosId}", call -> withPatient(call, call.var("hosId"), null, patient -> {
            JsonArray result = new JsonArray();
            for (JsonObject record : page(call, sorted(byPatient("innerCases", patient), "recordDate"))) {
                result.add(pick(record, "id", "listName", "recordDate"));
            }
            return Reply.ok(call, result);
        }));
        server.post(at + "getQuoteCaseContent/{caseId}", call -> withRecord(call, "innerCases", "id", call.var("caseId"),
                record -> Reply.ok(call, list(pick(record, "id", "listName", "recordDate", "content")))));

        server.post(at + "getStructuralRecordCount/{hosId}", call -> withPatient(call, call.var("hosId"), null, patient -> {
            JsonObject count = new JsonObject();
            count.addProperty("count", String.valueOf(byPatient("structuralRecords", patient).size()));
            return Reply.ok(call, count);
        }));
        server.post(at + "getStructuralRecordList/{hosId}", call -> withPatient(call, call.var("hosId"), null, patient -> {
            List<JsonObject> all = byPatient("structuralRecords", patient);
            return Reply.ok(call, groups(page(call, sorted(all, "createTime")), all, "caseDircName", "recordList"));
        }));
        server.post(at + "getStructuralRecordByFlowId", call -> withPatient(call, call.param("hosId"), null,
                patient -> withRecord(call, "structuralRecords", "flowId", call.param("flowId"), record -> Reply.ok(call, list(record)))));
        server.post(at + "getStructuralRecordTypeList", call -> withPatient(call, call.param("hosId"), null,
                patient -> Reply.ok(call, seed().getAsJsonArray("structuralTypes"))));
        server.post(at + "saveOrUpdateOrSubmitStructuralRecord/{patId}", call -> withPatient(call, null, call.var("patId"),
                patient -> saveStructural(call, patient)));
        server.post(at + "submitStructoralRecordById/{patId}", call -> withPatient(call, null, call.var("patId"),
                patient -> withRecord(call, "structuralRecords", "flowId", call.param("flowId"), record -> {
                    if ("1".equals(Store.text(record, "caseState"))) {
                        return Reply.fail(call, "00102", "病历已提交");
                    }
                    record.addProperty("caseState", "1");
                    return Reply.ok(call, record);
                })));
        server.post(at + "deleteStructuralRecord", call -> withPatient(call, call.param("hosId"), null,
                patient -> withRecord(call, "structuralRecords", "flowId", call.param("flowId"), record -> {
                    if ("1".equals(Store.text(record, "caseState"))) {
                        return Reply.fail(call, "00103", "已提交的病历不能删除");
                    }
                    remove("structuralRecords", record);
                    return Reply.ok(call, "");
                })));

        server.post(at + "getTypeDic/{hosCode}", call -> withUser(call, user -> {
            if (!Store.text(user, "hosCode").equals(call.var("hosCode"))) {
                return Reply.fail(call, "00003", "医院编码不正确");
            }
            JsonObject types = seed().getAsJsonObject("caseTypes");
            if (Store.text(types, "version").equals(call.param("version"))) {
                return Reply.fail(call, "00033", "字典已是最新版本");
            }
            JsonObject result = new JsonObject();
            result.addProperty("version", Store.text(types, "version"));
            result.addProperty("dict", types.get("dict").toString());
            return Reply.ok(call, result);
        }));
        server.post(at + "getSJDoctor", call -> withUser(call, user -> {
            JsonArray superDoc = new JsonArray();
            JsonArray sign = new JsonArray();
            for (JsonObject doctor : all("doctors")) {
                if (Store.text(doctor, "deptCode").equals(call.param("dptCode"))) {
                    sign.add(doctor);
                    if (Store.text(doctor, "userTitile").contains("主任")) {
                        superDoc.add(doctor);
                    }
                }
            }
            if (sign.size() == 0) {
                return Reply.fail(call, "00055", "该科室没有医生");
            }
            JsonObject result = new JsonObject();
            result.add("super", superDoc);
            result.add("sign", sign);
            return Reply.ok(call, result);
        }));
        server.post(at + "saveVoiceCase/{patientId}", call -> withPatient(call, null, call.var("patientId"),
                patient -> saveVoice(call, patient, "0")));
        server.post(at + "submitVoiceCase/{patientId}", call -> withPatient(call, null, call.var("patientId"),
                patient -> saveVoice(call, patient, "1")));

        server.post(StubServer.FILE + "upload/{userId}/vrfiles/{fileId}", call -> withUser(call, user -> {
            JsonObject record = null;
            for (JsonObject voice : all("voiceRecords")) {
                record = Store.text(voice, "id").equals(call.var("fileId")) ? voice : record;
            }
            if (record == null) {
                return Reply.fail(call, "00078", "未找到该记录");
            }
            byte[] audio;
            try {
                audio = Base64.getMimeDecoder().decode(Store.text(call.params(), "fileStr"));
            } catch (IllegalArgumentException e) {
                return Reply.fail(call, "00110", "文件内容不正确");
            }
            JsonObject file = new JsonObject();
            file.addProperty("fileName", Store.text(call.params(), "fileName"));
            file.addProperty("size", audio.length);
            if (!record.has("files")) {
                record.add("files", new JsonArray());
            }
            record.getAsJsonArray("files").add(file);
            return Reply.ok(call, file);
        }));
        server.post(at + "getQuoteCheckList/{hosId}", call -> withPatient(call, call.var("hosId"), null,
                patient -> Reply.ok(call, page(call, sorted(byField("checks", "hosID", Store.text(patient, "hosId")), "reportDate")))));
        server.post(at + "getQuoteTestList/{hosId}", call -> withPatient(call, call.var("hosId"), null, patient -> {
            JsonArray result = new JsonArray();
            for (JsonObject test : page(call, sorted(byPatient("tests", patient), "releaseDate"))) {
                JsonObject item = test.deepCopy();
                item.remove("items");
                result.add(item);
            }
            return Reply.ok(call, result);
        }));
        server.post(at + "getTestDetail/{appId}", call -> withRecord(call, "tests", "appId", call.var("appId"),
                test -> Reply.ok(call, test.getAsJsonArray("items"))));
        server.post(at + "getDiagnoseList/{hosId}", call -> withPatient(call, call.var("hosId"), null,
                patient -> Reply.ok(call, byPatient("diagnoses", patient))));
        server.post(at + "getOperationData/{hosId}", call -> withPatient(call, call.var("hosId"), null,
                patient -> Reply.ok(call, byPatient("operations", patient))));
        server.post(at + "getStructuralOperationList/{hosId}", call -> withPatient(call, call.var("hosId"), null,
                patient -> Reply.ok(call, byPatient("operations", patient))));
        server.post(at + "getStructuralOperationByJH", call -> withUser(call,
                user -> Reply.ok(call, byField("operations", "jhId", call.param("jhId")))));

        server.post(at + "getCaseTemplateList", call -> withUser(call, user -> Reply.ok(call, templates(user, ""))));
        server.post(at + "getCaseTemplateListFuzzyByName", call -> withUser(call,
                user -> Reply.ok(call, templates(user, call.param("caseName") == null ? "" : call.param("caseName")))));
        server.post(at + "getCaseTemplate/{recordId}", call -> withRecord(call, "templates", "id", call.var("recordId"),
                template -> Reply.ok(call, list(template))));
        server.post(at + "addOrUpdateCaseTemplate", call -> withUser(call, user -> saveTemplate(call, user)));
        server.post(at + "batchRemoveCaseTemplate", call -> withUser(call, user -> {
            JsonElement ids = call.params().get("recordIdList");
            List<JsonObject> templates = new ArrayList<>();
            for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
                JsonObject template = find("templates", "id", Store.text(id.getAsJsonObject(), "recordId"));
                if (template == null || !Store.text(template, "userId").equals(Store.text(user, "userId"))) {
                    return Reply.fail(call, "00104", "只能删除自己的模板");
                }
                templates.add(template);
            }
            for (JsonObject template : templates) {
                remove("templates", template);
            }
            return Reply.ok(call, "");
        }));
        server.post(at + "removeCaseTemplate/{mouldRecordId}", call -> withRecord(call, "templates", "id", call.var("mouldRecordId"), template -> {
            if (!Store.text(template, "userId").equals(Store.text(call.user(), "userId"))) {
                return Reply.fail(call, "00104", "只能删除自己的模板");
            }
            remove("templates", template);
            return Reply.ok(call, "");
        }));

        StubServer.Handler split = call -> Reply.json(split(call.request().has("content") ? call.request().get("content").getAsString() : ""));
        server.post(StubServer.SPLIT + "doSpiltDispose", split);
        server.post(StubServer.SPLIT + "doDispose", split);
    }

    private interface Body {
        Reply with(JsonObject object) throws Exception;
    }

    private JsonObject seed() {
        return store.seed(SEED);
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : seed().getAsJsonArray(name)) {
            result.add(element.getAsJsonObject());
        }
        return result;
    }

    private List<JsonObject> byField(String name, String field, String value) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject object : all(name)) {
            if (Store.text(object, field).equals(value)) {
                result.add(object);
            }
        }
        return result;
    }

    private List<JsonObject> byPatient(String name, JsonObject patient) {
        return byField(name, "hosId", Store.text(patient, "hosId"));
    }

    private JsonObject find(String name, String field, String value) {
        List<JsonObject> found = byField(name, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private void remove(String name, JsonObject object) {
        seed().getAsJsonArray(name).remove(object);
    }

    private Reply withUser(Call call, Body body) throws Exception {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.tokenInvalid(call);
        }
        if (!Store.text(user, "userId").equals(call.var("userId"))) {
            return Reply.fail(call, "00002", "用户信息不符");
        }
        return body.with(user);
    }

    /** The patient named by hospital number or patient id, in the user's hospital. */
    private Reply withPatient(Call call, String hosId, String patId, Body body) throws Exception {
        return withUser(call, user -> {
            JsonObject patient = hosId != null ? patient("hosId", hosId) : patient("patId", patId);
            if (patient == null || !Store.text(patient, "hosCode").equals(Store.text(user, "hosCode"))) {
                return Reply.fail(call, "00077", "未找到该患者");
            }
            return body.with(patient);
        });
    }

    /** The patient of the patient lists (data/patients.json) when that area is there, else of this file. */
    private JsonObject patient(String field, String value) {
        if (Store.class.getClassLoader().getResource("patients.json") != null) {
            for (JsonElement patient : store.seed("patients.json").getAsJsonArray("patients")) {
                if (Store.text(patient.getAsJsonObject(), field).equals(value)) {
                    return patient.getAsJsonObject();
                }
            }
        }
        return find("patients", field, value);
    }

    private Reply withRecord(Call call, String name, String field, String value, Body body) throws Exception {
        return withUser(call, user -> {
            JsonObject record = find(name, field, value);
            if (record == null) {
                return Reply.fail(call, "00078", "未找到该记录");
            }
            return body.with(record);
        });
    }

    /** Records whose directory is one of the call's filters (by dictName); all when there are none. */
    private List<JsonObject> filtered(Call call, List<JsonObject> records) {
        JsonElement filters = call.params().get("filters");
        if (filters == null || !filters.isJsonArray() || filters.getAsJsonArray().size() == 0) {
            return records;
        }
        List<String> names = new ArrayList<>();
        for (JsonElement filter : filters.getAsJsonArray()) {
            names.add(Store.text(filter.getAsJsonObject(), "dictName"));
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject record : records) {
            if (names.contains(Store.text(record, "dirName"))) {
                result.add(record);
            }
        }
        return result;
    }

    private static List<JsonObject> sorted(List<JsonObject> records, String dateField) {
        List<JsonObject> result = new ArrayList<>(records);
        result.sort(Comparator.comparing((JsonObject record) -> Store.text(record, dateField)).reversed());
        return result;
    }

    /** The page asked for by pageNum (from 1) and pageSize; everything when they are absent. */
    private static List<JsonObject> page(Call call, List<JsonObject> records) {
        if (call.param("pageNum") == null || call.param("pageSize") == null) {
            return records;
        }
        int size = Integer.parseInt(call.param("pageSize"));
        int from = (Integer.parseInt(call.param("pageNum")) - 1) * size;
        return from >= records.size() || from < 0 ? new ArrayList<>() : records.subList(from, Math.min(records.size(), from + size));
    }

    /** The page's records grouped by directory in order; count is the directory's total. */
    private static JsonArray groups(List<JsonObject> page, List<JsonObject> all, String dirField, String listField) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject record : page) {
            groups.computeIfAbsent(Store.text(record, dirField), key -> new JsonArray()).add(record);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            int count = 0;
            for (JsonObject record : all) {
                count += Store.text(record, dirField).equals(group.getKey()) ? 1 : 0;
            }
            JsonObject object = new JsonObject();
            object.addProperty(dirField.equals("dirName") ? "dirName" : "caseDircName", group.getKey());
            object.addProperty("count", String.valueOf(count));
            object.add(listField, group.getValue());
            result.add(object);
        }
        return result;
    }

    private static JsonArray list(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    private static JsonObject pick(JsonObject object, String... fields) {
        JsonObject result = new JsonObject();
        for (String field : fields) {
            result.addProperty(field, Store.text(object, field));
        }
        return result;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A record written in the record page: a new one (no flowId) or a draft being changed. caseName
     * "save" keeps it a draft, anything else submits it; typeCode names its structural type.
     */
    private Reply saveStructural(Call call, JsonObject patient) {
        JsonObject params = call.params();
        if (Store.text(params, "content").trim().isEmpty()) {
            return Reply.fail(call, "00105", "病历内容不能为空");
        }
        JsonObject type = null;
        for (JsonElement element : seed().getAsJsonArray("structuralTypes")) {
            if (Store.text(element.getAsJsonObject(), "typeCode").equals(Store.text(params, "typeCode"))) {
                type = element.getAsJsonObject();
            }
        }
        if (type == null) {
            return Reply.fail(call, "00106", "病历类型不正确");
        }
        JsonObject record = find("structuralRecords", "flowId", Store.text(params, "flowId"));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("flowId", "SR" + System.nanoTime());
            record.addProperty("hosId", Store.text(patient, "hosId"));
            record.addProperty("patId", Store.text(patient, "patId"));
            record.addProperty("createTime", now());
        } else if ("1".equals(Store.text(record, "caseState"))) {
            return Reply.fail(call, "00102", "病历已提交");
        }
        record.addProperty("typeCode", Store.text(type, "typeCode"));
        record.addProperty("caseName", Store.text(type, "typeName"));
        record.addProperty("caseDircName", Store.text(type, "dirName"));
        record.addProperty("caseState", "save".equals(Store.text(params, "caseName")) ? "0" : "1");
        record.addProperty("signName", Store.text(call.user(), "userName"));
        record.addProperty("content", Store.text(params, "content"));
        record.addProperty("templateString", Store.text(params, "templateString"));
        if (!seed().getAsJsonArray("structuralRecords").contains(record)) {
            seed().getAsJsonArray("structuralRecords").add(record);
        }
        return Reply.ok(call, record);
    }

    /** A voice record (CreateCaseActivity): a draft (state 0) or submitted (1), which needs its signing doctor. */
    private Reply saveVoice(Call call, JsonObject patient, String state) {
        JsonObject params = call.params();
        if (!Store.text(patient, "hosId").equals(Store.text(params, "hosId"))) {
            return Reply.fail(call, "00107", "住院号与患者不符");
        }
        if (Store.text(params, "content").trim().isEmpty() || Store.text(params, "vrType").isEmpty()) {
            return Reply.fail(call, "00105", "病历内容不能为空");
        }
        if ("1".equals(state) && Store.text(params, "signDocId").isEmpty()) {
            return Reply.fail(call, "00108", "医生签名不能为空");
        }
        JsonObject record = params.deepCopy();
        record.addProperty("id", seed().getAsJsonArray("voiceRecords").size() + 1);
        record.addProperty("patId", Store.text(patient, "patId"));
        record.addProperty("vrState", state);
        seed().getAsJsonArray("voiceRecords").add(record);
        JsonObject result = new JsonObject();
        result.addProperty("id", record.get("id").getAsLong());
        return Reply.ok(call, result);
    }

    /** The templates of the user's department whose name contains the text. */
    private JsonArray templates(JsonObject user, String name) {
        JsonArray result = new JsonArray();
        for (JsonObject template : byField("templates", "deptId", Store.text(user, "dptCode"))) {
            if (Store.text(template, "caseName").contains(name)) {
                result.add(pick(template, "id", "caseName", "shouPin"));
            }
        }
        return result;
    }

    /** The upper-case first letter of the name's pinyin (or of the name itself), "#" for anything else. */
    private static String initial(String name) {
        char first = name.trim().charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
        char letter = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : first);
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    /** A new template (no recordId) or a change to one of the user's own; name and content are needed. */
    private Reply saveTemplate(Call call, JsonObject user) {
        JsonObject params = call.params();
        if (Store.text(params, "caseName").trim().isEmpty() || Store.text(params, "caseContent").trim().isEmpty()) {
            return Reply.fail(call, "00109", "模板名称和内容不能为空");
        }
        JsonObject template = find("templates", "id", Store.text(params, "recordId"));
        if (template == null) {
            template = new JsonObject();
            template.addProperty("id", "M" + System.nanoTime());
            template.addProperty("deptId", Store.text(user, "dptCode"));
            template.addProperty("userId", Store.text(user, "userId"));
        } else if (!Store.text(template, "userId").equals(Store.text(user, "userId"))) {
            return Reply.fail(call, "00104", "只能修改自己的模板");
        }
        template.addProperty("caseName", Store.text(params, "caseName"));
        template.addProperty("caseContent", Store.text(params, "caseContent"));
        template.addProperty("shouPin", initial(Store.text(params, "caseName")));
        if (!seed().getAsJsonArray("templates").contains(template)) {
            seed().getAsJsonArray("templates").add(template);
        }
        return Reply.ok(call, pick(template, "id", "caseName", "shouPin"));
    }

    /**
     * Splits text into words by longest match against the word list; letters and digits stay
     * together, any other character is a word of its own.
     */
    private JsonObject split(String text) {
        List<String> words = new ArrayList<>();
        for (JsonElement word : seed().getAsJsonArray("words")) {
            words.add(word.getAsString());
        }
        JsonArray data = new JsonArray();
        int i = 0;
        while (i < text.length()) {
            int end = i + 1;
            if (Character.isLetterOrDigit(text.charAt(i)) && text.charAt(i) < 128) {
                while (end < text.length() && Character.isLetterOrDigit(text.charAt(end)) && text.charAt(end) < 128) {
                    end++;
                }
            } else {
                for (String word : words) {
                    if (text.startsWith(word, i) && i + word.length() > end) {
                        end = i + word.length();
                    }
                }
            }
            JsonObject value = new JsonObject();
            value.addProperty("value", text.substring(i, end));
            data.add(value);
            i = end;
        }
        JsonObject result = new JsonObject();
        result.addProperty("flag", true);
        result.add("data", data);
        return result;
    }

    /** A one-page PDF showing the title (letters and digits). */
    static String pdf(String title) {
        String text = "BT /F1 18 Tf 72 720 Td (" + title.replaceAll("[^A-Za-z0-9 ]", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int n = 0; n < objects.length; n++) {
            offsets.add(out.length());
            out.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
