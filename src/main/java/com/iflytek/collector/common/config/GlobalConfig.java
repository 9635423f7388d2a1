/*
 * Holds process-wide settings as mutable static fields. The upload code reads logUrl, source and
 * extraParams from here, so changes made here affect later uploads.
 */
package com.iflytek.collector.common.config;

import java.util.Map;

public class GlobalConfig {
    public static String appKey = "";
    public static String logUrl = "https://upload.example/log";
    public static String channel = "";
    public static String productName;
    public static String deviceKey;
    public static String userKey;
    public static String sessionId = "";
    /**
     * Volatile, so a write here is seen by other threads.
     */
    public static volatile boolean debugEnabled = false;
    public static long maxCacheSize = 20480;
    public static String source = "daas";
    public static int maxFileCount = 10;
    public static Map<String, String> extraParams;
}
