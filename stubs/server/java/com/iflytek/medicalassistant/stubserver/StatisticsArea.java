package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The usage statistics collector (BuildConfig STATISTIC_LOG_IP and STATISTIC_DEVICE_IP): batches
 * of analytics events (a JSON array of loggers, each with its event id, type and time) and device
 * reports. Accepted batches are kept, in arrival order, under "logBatches" and "deviceReports" of
 * the store's statistics data; the collector answers SUCCESS, or FAIL for a batch it cannot read.
 */
public class StatisticsArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post("/sa-daq/rest/daq/logger", call -> {
            JsonArray batch = array(call.body());
            if (batch == null || batch.size() == 0) {
                return Reply.status(200, "FAIL");
            }
            for (JsonElement log : batch) {
                JsonObject logger = log.isJsonObject() ? log.getAsJsonObject() : null;
                if (logger == null || Store.text(logger, "eventid").isEmpty() || !logger.has("eventtype") || !logger.has("date")) {
                    return Reply.status(200, "FAIL");
                }
            }
            statistics(store, "logBatches").add(batch);
            return Reply.status(200, "SUCCESS");
        });
        server.post("/sa-daq/rest/daq/device", call -> {
            JsonArray report = array(call.body());
            if (report == null) {
                return Reply.status(200, "FAIL");
            }
            statistics(store, "deviceReports").add(report);
            return Reply.status(200, "SUCCESS");
        });
    }

    private static JsonArray array(String body) {
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A list of the statistics data, made on first use and kept until the store is reset. */
    static JsonArray statistics(Store store, String name) {
        JsonObject data = store.seed("statistics.json");
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }
}
