/*
 * Packs cached records into one JSON object, sends it through Collector, stamps last_send_time and
 * clears the caches, all while holding the CacheStore class lock. As a thread, run calls
 * sendPendingData and logs any exception. SessionStarter also calls sendPendingData directly on
 * its own thread without starting a new one.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.CacheStore;
import com.iflytek.idata.JsonConverter;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.util.Logger2;

import org.json.JSONObject;

public class DataSender extends Thread {
    private static final String TAG = "Collector";

    private Context appContext;

    /**
     * Stores the application context rather than the given one, so the thread keeps no reference
     * to the caller's component.
     */
    public DataSender(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            sendPendingData();
        } catch (Exception e) {
            Logger2.warn(TAG, "send data error:" + e);
        }
    }

    /**
     * 发送未上传数据
     */
    void sendPendingData() {
        // Holds the cache files' lock from packing to clearing, so a record that another thread
        // writes meanwhile (CacheStore.writeToFile) waits and is kept for the next send.
        synchronized (CacheStore.class) {
            try {
                JSONObject jsonObject = JsonConverter.packageCache(appContext);
                // A null pack means there is nothing cached; returning here skips the send and
                // leaves last_send_time unchanged.
                if (jsonObject == null) {
                    Logger2.debug(TAG, "nothing to send");
                    return;
                }
                Logger2.debug(TAG, "send message " + jsonObject);
                // The log type is testsalog in test mode and salog otherwise.
                Collector.send(SdkConfig.collectorParams, jsonObject, SdkConfig.testMode ? "testsalog" : "salog");
                // 更新最后发送时间
                SharedPreferences preferences = CacheStore.getStatePreferences(appContext);
                // The timestamp and the cache clearing run only if Collector.send returns without
                // throwing; if it throws, the catch below logs the error and the cache stays for
                // the next send.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("last_send_time", System.currentTimeMillis());
                // 更新到缓存
                editor.apply();
                // 清空缓存
                CacheStore.clearCaches(appContext);
            } catch (Throwable e) {
                // Catches Throwable, so no error, including non-Exception throwables, reaches run
                // or a direct caller.
                Logger2.error(TAG, "send message error", e);
            }
        }
    }
}
