/*
 * Holds SDK-wide settings and live session state as public static fields that the tasks read and
 * write directly. SessionStarter decides and records sessions through sessionId, sessionIndex,
 * sessionRestarting and restartIndex. DataSender picks its log type from testMode, and the config
 * tasks tag their requests with sourceTag.
 */
package com.iflytek.idata.config;

import java.util.List;
import java.util.Map;

/**
 * 全局的SDK配置项
 */
public class SdkConfig {
    /**
     * Gap in milliseconds (30 s) after the stored session end beyond which SessionStarter opens a
     * new session; a gap of exactly 30000 ms still extends the session.
     */
    public static long sessionTimeout = 30 * 1000L;
    public static List<String> eventList;
    public static String channel;
    public static String reportKey = "";
    public static volatile String accountId = "";
    public static Boolean enableLocation = false;
    public static Boolean enableDeviceInfo = false;
    public static Boolean enableCrashLog = false;
    public static Boolean enableNetwork = false;
    public static boolean testMode;
    public static boolean backgroundMode;
    public static String testTag;
    /**
     * 43,200,000 ms, i.e. 12 hours.
     */
    public static long configRefreshInterval = 12 * 60 * 60 * 1000L;
    public static Boolean enableSessionCache = true;
    public static long maxEventBytes = 8192L;
    public static long sendBufferSize = 20480L;
    public static int batchCount;
    public static long sendInterval = 60 * 1000L;
    /**
     * Seven low bits set, value 127.
     */
    public static int eventMask = 0b111_1111;

    public static volatile String sessionId = "";
    public static volatile int sessionIndex = 0;
    /**
     * Stays -1 until openNewSession stamps the wall-clock start time.
     */
    public static Long sessionStartMillis = -1L;
    public static Map<String, String> collectorParams;
    public static volatile boolean isSending = false;
    public static volatile boolean debugEnabled;

    /**
     * 标记会话是否锁定，锁定状态下不会因超时开启新会话
     */
    public static boolean sessionLocked = false;

    /**
     * Set only by needNewSession, and only while a restart is pending.
     */
    public static long lastResumeMillis = -1L;
    public static String configUrl = "https://config.example/logconfig";

    /**
     * Starts true, so the first session check always opens a session that takes its index from
     * restartIndex; openNewSession clears it.
     */
    public static boolean sessionRestarting = true;
    public static volatile int restartIndex;
    /**
     * 86,400,000 ms, i.e. 24 hours.
     */
    public static long maxDataAge = 24 * 60 * 60 * 1000L;
    public static volatile String sourceTag = "daas";
}
