package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * A patient's results in the patient record: checks (data/emr.json "checks", their pictures in
 * data/collect.json "images" by series), lab tests (emr.json "tests", with the trend of one item
 * across the patient's tests of a specimen), ECGs and pathology reports (data/results.json, their
 * PDFs and pictures served here), and the week's temperature chart from the vital signs
 * (data/signs.json). Lists are paged (pageNum from 1, pageSize) and newest first. A doctor sees
 * the results of patients of his own hospital and department only; others are answered with the
 * list's no-authority code (checks 00078, tests 00077, ECG 00079, pathology 00080, else 00146).
 */
public class ResultsArea implements Area {
    private static final String DENIED = "00146";

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getCheckList/{hosId}", call -> withPatient(call, call.var("hosId"), "00078",
                patient -> Reply.ok(call, page(call, filtered(call, newest(byPatient("emr.json", "checks", "hosID", patient), "chkDate"), "chkType")))));
        server.post(at + "getCheckDetail/{orderId}", call -> withResult(call, "emr.json", "checks", "hosID", call.var("orderId"),
                check -> Reply.ok(call, list(check))));
        server.post(at + "getCheckGroupImageList/{appId}", call -> withResult(call, "emr.json", "checks", "hosID", call.var("appId"), check -> {
            JsonArray firsts = new JsonArray();
            TreeSet<String> series = new TreeSet<>();
            for (JsonObject image : images(call.var("appId"), null)) {
                if (series.add(Store.text(image, "fseriesNo"))) {
                    firsts.add(shown(call, image, null));
                }
            }
            return Reply.ok(call, firsts);
        }));
        server.post(at + "getCheckImageList/{appId}", call -> withResult(call, "emr.json", "checks", "hosID", call.var("appId"), check -> {
            List<JsonObject> images = images(call.var("appId"), call.param("fseriesNo"));
            if (images.isEmpty()) {
                return Reply.fail(call, "00065", "该序列没有图像");
            }
            JsonArray favourites = favourites(call.var("userId"));
            JsonArray shown = new JsonArray();
            for (JsonObject image : images) {
                shown.add(shown(call, image, favourites));
            }
            return Reply.ok(call, shown);
        }));

        server.post(at + "getTestList/{hosId}", call -> withPatient(call, call.var("hosId"), "00077",
                patient -> Reply.ok(call, page(call, filtered(call, newest(byPatient("emr.json", "tests", "hosId", patient), "releaseDate"), "title")))));
        server.post(at + "getOneTestDetail/{reportId}", call -> withResult(call, "emr.json", "tests", "hosId", call.var("reportId"), test -> {
            JsonObject header = test.deepCopy();
            header.remove("items");
            return Reply.ok(call, list(header));
        }));
        server.post(at + "getTestTrend/{patId}", call -> withPatient(call, call.var("patId"), "00077", patient -> {
            List<JsonObject> tests = newest(byPatient("emr.json", "tests", "hosId", patient), "releaseDate");
            JsonArray points = new JsonArray();
            for (int i = tests.size() - 1; i >= 0; i--) {
                if (!Store.text(tests.get(i), "specimen").equals(call.param("chkSpecimen"))) {
                    continue;
                }
                for (JsonElement item : tests.get(i).getAsJsonArray("items")) {
                    if (Store.text(item.getAsJsonObject(), "chkRptCode").equals(call.param("testRptCode"))) {
                        JsonObject point = item.getAsJsonObject().deepCopy();
                        point.addProperty("chkDate", Store.text(tests.get(i), "releaseDate"));
                        points.add(point);
                    }
                }
            }
            return Reply.ok(call, points);
        }));

        server.post(at + "getECGList", call -> withPatient(call, call.param("hosId"), "00079", patient -> {
            JsonArray page = new JsonArray();
            for (JsonElement ecg : page(call, newest(byPatient("results.json", "ecgs", "hosID", patient), "chkDate"))) {
                JsonObject shown = ecg.getAsJsonObject().deepCopy();
                shown.remove("images");
                page.add(shown);
            }
            return Reply.ok(call, page);
        }));
        server.post(StubServer.BUSINESS + "{hosId}/getEcgImgList", call -> {
            JsonObject ecg = Caller.find(seed("results.json").getAsJsonArray("ecgs"), "appId", call.param("appId"));
            if (call.user() == null) {
                return Reply.tokenInvalid(call);
            }
            if (ecg == null || !Store.text(ecg, "hosID").equals(call.var("hosId"))) {
                return Reply.fail(call, "00081", "未找到该报告");
            }
            if (!allowed(call.user(), patient(call.var("hosId")))) {
                return Reply.fail(call, "00079", "无权限查看该患者的心电");
            }
            JsonArray images = new JsonArray();
            for (JsonElement element : ecg.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.addProperty("appId", Store.text(ecg, "appId"));
                image.addProperty("note", Store.text(element.getAsJsonObject(), "note"));
                image.addProperty("imgURL", call.base() + StubServer.FILE + Store.text(element.getAsJsonObject(), "file"));
                images.add(image);
            }
            return Reply.ok(call, images);
        });

        server.post(at + "getPathologyList", call -> withPatient(call, call.param("hosId"), "00080",
                patient -> Reply.ok(call, page(call, newest(byPatient("results.json", "pathologies", "hosId", patient), "rptDate"))
                        .toString().replace("{base}", call.base()))));

        server.get(StubServer.FILE + "ecg/pdf/{file}", call -> file("ecgs", "ecg/pdf/" + call.var("file")));
        server.get(StubServer.FILE + "ecg/img/{file}", call -> file("ecgs", "ecg/img/" + call.var("file")));
        server.get(StubServer.FILE + "pathology/pdf/{file}", call -> {
            for (JsonElement report : seed("results.json").getAsJsonArray("pathologies")) {
                if (Store.text(report.getAsJsonObject(), "rptContent").endsWith("/pathology/pdf/" + call.var("file"))) {
                    return Reply.status(200, EmrArea.pdf(Store.text(report.getAsJsonObject(), "pathyId")));
                }
            }
            return Reply.status(404, "no such report");
        });

        server.post(at + "getPatientTemperatureChart/{hosId}", call -> withPatient(call, call.var("hosId"), DENIED, patient -> {
            int week = Caller.toInt(call.param("week"), 0);
            Date admitted = Caller.parse(Store.text(patient, "patHosDateIn"));
            if (week < 1 || admitted == null) {
                return Reply.fail(call, "00004", "周数不正确");
            }
            Calendar day = Calendar.getInstance();
            day.setTime(Caller.parse(Caller.format(admitted, "yyyy-MM-dd")));
            day.add(Calendar.DAY_OF_MONTH, (week - 1) * 7);
            List<JsonObject> records = newest(byPatient("signs.json", "records", "hosId", patient), "time");
            Collections.reverse(records);
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                String date = Caller.format(day.getTime(), "yyyy-MM-dd");
                JsonArray readings = new JsonArray();
                for (JsonObject record : records) {
                    if (Store.text(record, "date").equals(date)) {
                        readings.add(reading(record));
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("patId", Store.text(patient, "patId"));
                info.addProperty("hosId", Store.text(patient, "hosId"));
                info.addProperty("day", date);
                info.add("val", readings);
                days.add(info);
            }
            return Reply.ok(call, days);
        }));
    }

    private interface Body {
        Reply with(JsonObject object) throws Exception;
    }

    /** A seed file; signs.json with its relative days made dates as the sign table reads them. */
    private JsonObject seed(String file) {
        return file.equals("signs.json") ? Caller.seed(store, file) : store.seed(file);
    }

    /** The patient of the patient lists by hospital number or patient id, or null. */
    private JsonObject patient(String id) {
        for (JsonElement patient : store.seed("patients.json").getAsJsonArray("patients")) {
            JsonObject object = patient.getAsJsonObject();
            if (id != null && (id.equals(Store.text(object, "hosId")) || id.equals(Store.text(object, "patId")))) {
                return object;
            }
        }
        return null;
    }

    /** Whether the doctor may see the patient's results: same hospital and department. */
    private static boolean allowed(JsonObject user, JsonObject patient) {
        return patient != null && Store.text(patient, "hosCode").equals(Store.text(user, "hosCode"))
                && Store.text(patient, "dptCode").equals(Store.text(user, "dptCode"));
    }

    private Reply withPatient(Call call, String id, String denied, Body body) throws Exception {
        JsonObject user = Caller.of(call);
        if (user == null) {
            return Caller.refuse(call);
        }
        JsonObject patient = patient(id);
        if (!allowed(user, patient)) {
            return Reply.fail(call, denied, "无权限查看该患者的报告");
        }
        return body.with(patient);
    }

    /** The result of the list with the application number, when its patient is the doctor's. */
    private Reply withResult(Call call, String file, String name, String patientField, String appId, Body body) throws Exception {
        JsonObject user = Caller.of(call);
        if (user == null) {
            return Caller.refuse(call);
        }
        JsonObject result = Caller.find(seed(file).getAsJsonArray(name), "appId", appId);
        if (result == null) {
            return Reply.fail(call, "00081", "未找到该报告");
        }
        if (!allowed(user, patient(Store.text(result, patientField)))) {
            return Reply.fail(call, DENIED, "无权限查看该患者的报告");
        }
        return body.with(result);
    }

    private List<JsonObject> byPatient(String file, String name, String field, JsonObject patient) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : seed(file).getAsJsonArray(name)) {
            if (Store.text(element.getAsJsonObject(), field).equals(Store.text(patient, "hosId"))) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    private static List<JsonObject> newest(List<JsonObject> results, String dateField) {
        List<JsonObject> sorted = new ArrayList<>(results);
        sorted.sort(Comparator.comparing((JsonObject result) -> Store.text(result, dateField)).reversed());
        return sorted;
    }

    /** The results whose field is the name of one of the call's filters; all when there are none. */
    private static List<JsonObject> filtered(Call call, List<JsonObject> results, String field) {
        JsonArray filters = Caller.array(call, "filters");
        if (filters.size() == 0) {
            return results;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject result : results) {
            if (Caller.find(filters, "dictName", Store.text(result, field)) != null) {
                kept.add(result);
            }
        }
        return kept;
    }

    private static JsonArray page(Call call, List<JsonObject> results) {
        return Caller.page(results, call.param("pageNum"), call.param("pageSize"));
    }

    private static JsonArray list(JsonObject object) {
        JsonArray array = new JsonArray();
        array.add(object);
        return array;
    }

    /** The check's pictures (of one series, or all), in series and picture order. */
    private List<JsonObject> images(String appId, String series) {
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement element : store.seed("collect.json").getAsJsonArray("images")) {
            JsonObject image = element.getAsJsonObject();
            if (Store.text(image, "appId").equals(appId) && (series == null || Store.text(image, "fseriesNo").equals(series))) {
                images.add(image);
            }
        }
        images.sort(Comparator.comparing((JsonObject image) -> Store.text(image, "fseriesNo"))
                .thenComparing(image -> Caller.toInt(Store.text(image, "fimageNo"), 0)));
        return images;
    }

    /** A picture as the app reads it; with collectFlag "1"/"0" when the doctor's favourites are given. */
    private static JsonObject shown(Call call, JsonObject image, JsonArray favourites) {
        JsonObject shown = new JsonObject();
        for (String field : new String[]{"id", "appId", "fseriesNo", "fimageNo"}) {
            shown.addProperty(field, Store.text(image, field));
        }
        shown.addProperty("imgURL", call.base() + Store.text(image, "path"));
        if (favourites != null) {
            shown.addProperty("collectFlag", Caller.find(favourites, "id", Store.text(image, "id")) != null ? "1" : "0");
        }
        return shown;
    }

    private JsonArray favourites(String userId) {
        JsonObject all = store.seed("collect.json").getAsJsonObject("pictures");
        return all.has(userId) ? all.getAsJsonArray(userId) : new JsonArray();
    }

    /** An ECG's file: its report as a PDF, or a picture. */
    private Reply file(String name, String file) throws Exception {
        for (JsonElement result : seed("results.json").getAsJsonArray(name)) {
            for (JsonElement image : result.getAsJsonObject().getAsJsonArray("images")) {
                if (Store.text(image.getAsJsonObject(), "file").equals(file)) {
                    return file.endsWith(".pdf") ? Reply.status(200, EmrArea.pdf(Store.text(result.getAsJsonObject(), "appId")))
                            : Reply.bytes(CollectArea.picture(), "image/png");
                }
            }
        }
        return Reply.status(404, "no such file");
    }

    /** One reading of the vital signs as the chart reads it (FeatureDataInfo). */
    private static JsonObject reading(JsonObject record) {
        JsonObject values = record.getAsJsonObject("values");
        String[] pressure = Store.text(values, "血压").split("/");
        JsonObject reading = new JsonObject();
        reading.addProperty("detectTime", Store.text(record, "time"));
        reading.addProperty("temperature", Store.text(values, "体温"));
        reading.addProperty("pulse", Store.text(values, "脉搏"));
        reading.addProperty("pressure1", pressure[0]);
        reading.addProperty("pressure2", pressure.length > 1 ? pressure[1] : "");
        return reading;
    }
}
