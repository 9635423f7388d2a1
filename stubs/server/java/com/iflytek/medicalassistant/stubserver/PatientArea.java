package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The hospital's in-patients (data/patients.json): a department's patient list, as the
 * consultation screens choose a patient from it (getPatientList4), and one patient by stay
 * (getpatientallinfobyhosId).
 */
public class PatientArea implements Area {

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
            return patient == null ? Reply.fail(call, "00013", "未找到患者信息") : Reply.ok(call, patient);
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
}
