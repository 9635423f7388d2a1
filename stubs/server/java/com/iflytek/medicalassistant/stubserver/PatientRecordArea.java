package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A stay's record beyond the patient list: fees by category (the stay's "fees" in patients.json)
 * and in detail with the stay's account (data/records.json), and the history case server's earlier stays (discharged, historyFlag "1"),
 * searched by name, case number or stay, and listed for a person by ID card number.
 */
public class PatientRecordArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getPatientFeeList", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonObject stay = stay(store, Store.text(me, "hosCode"), call.param("hosId"));
            String patId = call.param("patId");
            if (stay == null || (patId != null && !patId.isEmpty() && !patId.equals(Store.text(stay, "patId")))) {
                return Reply.fail(call, "00013", "未找到患者信息");
            }
            JsonObject reply = new JsonObject();
            reply.add("patientFeeList", stay.has("fees") ? stay.getAsJsonArray("fees") : new JsonArray());
            return Reply.ok(call, reply);
        });
        server.post(StubServer.BUSINESS + "{userId}/getFeeDetail/{hosId}", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonObject stay = stay(store, Store.text(me, "hosCode"), call.var("hosId"));
            List<JsonObject> fees = stay == null ? new ArrayList<>() : fees(store, call.var("hosId"));
            if (fees.isEmpty()) {
                return Reply.fail(call, "00019", "无患者费用明细");
            }
            JsonObject detail = new JsonObject();
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonObject fee : fees) {
                total += fee.get("actualFee").getAsDouble();
                items.add(fee);
            }
            JsonObject account = account(store, call.var("hosId"));
            double prepayment = account == null ? 0 : Double.parseDouble(Store.text(account, "prepayment"));
            detail.addProperty("feeTotal", total);
            detail.addProperty("prepayment", String.format(Locale.US, "%.2f", prepayment));
            detail.addProperty("feeBalance", String.format(Locale.US, "%.2f", prepayment - total));
            detail.addProperty("isSettlement", account == null ? "否" : Store.text(account, "isSettlement"));
            detail.add("feeDetail", items);
            return Reply.ok(call, detail);
        });
        server.post(StubServer.HISTORY + "{token}/getHistoryPatientInSearch", call -> {
            JsonObject me = ConsultationArea.caller(call, "token");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            String text = call.param("param") == null ? "" : call.param("param").trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject stay : history(store, call.param("hosCode"))) {
                if (!text.isEmpty() && (Store.text(stay, "patName").contains(text) || Store.text(stay, "bingAnHao").equals(text)
                        || Store.text(stay, "hosId").equals(text))) {
                    found.add(stay);
                }
            }
            JsonArray page = Caller.page(found, call.param("pageNum"), call.param("pageSize"));
            return page.size() == 0 ? Reply.fail(call, "00019", "暂无数据") : Reply.ok(call, page);
        });
        server.post(StubServer.HISTORY + "{userId}/getHistoryPatientInUID", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            String idCard = call.param("idCard");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject stay : history(store, call.param("hosCode"))) {
                if (idCard != null && !idCard.isEmpty() && Store.text(stay, "uid").equals(idCard)) {
                    found.add(stay);
                }
            }
            return Reply.ok(call, Caller.page(found, call.param("pageNum"), call.param("pageSize")));
        });
    }

    /** A stay of the hospital: a current one (patients.json) or an earlier one; null if neither. */
    static JsonObject stay(Store store, String hosCode, String hosId) {
        JsonObject current = PatientArea.find(store, hosCode, hosId);
        if (current != null) {
            return current;
        }
        for (JsonObject stay : history(store, hosCode)) {
            if (Store.text(stay, "hosId").equals(hosId)) {
                return stay;
            }
        }
        return null;
    }

    /** The current stay of the patient (by patId) in the hospital, or null. */
    static JsonObject currentStayOf(Store store, String hosCode, String patId) {
        for (JsonElement element : store.seed("patients.json").getAsJsonArray("patients")) {
            JsonObject patient = element.getAsJsonObject();
            if (Store.text(patient, "hosCode").equals(hosCode) && Store.text(patient, "patId").equals(patId)) {
                return patient;
            }
        }
        return null;
    }

    private static List<JsonObject> history(Store store, String hosCode) {
        List<JsonObject> stays = new ArrayList<>();
        for (JsonElement element : records(store).getAsJsonArray("history")) {
            if (Store.text(element.getAsJsonObject(), "hosCode").equals(hosCode)) {
                stays.add(element.getAsJsonObject());
            }
        }
        return stays;
    }

    private static List<JsonObject> fees(Store store, String hosId) {
        List<JsonObject> fees = new ArrayList<>();
        for (JsonElement element : records(store).getAsJsonArray("fees")) {
            if (Store.text(element.getAsJsonObject(), "hosId").equals(hosId)) {
                fees.add(element.getAsJsonObject());
            }
        }
        return fees;
    }

    private static JsonObject account(Store store, String hosId) {
        for (JsonElement element : records(store).getAsJsonArray("accounts")) {
            if (Store.text(element.getAsJsonObject(), "hosId").equals(hosId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject records(Store store) {
        return store.seed("records.json");
    }
}
