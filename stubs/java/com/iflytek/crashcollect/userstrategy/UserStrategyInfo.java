package com.iflytek.crashcollect.userstrategy;

import android.os.SystemClock;

import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the crash collector's user strategy record (iFlytek's library, not served): what the
 * app set through CrashCollector, and what it recorded for crash reports (user data, operation
 * logs, crash setups).
 */
public class UserStrategyInfo {

    public String appId;
    public String channelId;
    public String uid;
    public String appVersion;
    public String appPackageName;
    public String usedApp;
    public String workDir;
    public boolean debugable;
    public boolean enableJavaCrashMonitor = true;
    public boolean enableNativeCrashMonitor;
    public boolean enableAnrCrashMonitor;
    public boolean enableCrashNotification;
    public boolean enableUpload = true;
    public boolean collectNotUpload;
    public boolean enableOptimizeUpload;
    public boolean uploadOnlyWifi;
    public int appReportDelay;
    public int maxTimesByWifi;
    public int maxDatasByWifi = 10;
    public int maxTrafficsByWifi;
    public int maxTimesByMobile;
    public int maxDatasByMobile = 10;
    public int maxTrafficsByMobile;
    public int uploadTypeByWifi;
    public int uploadTypeByMobile;
    public int maxOptimizeUploadBugCount = 3;
    public int maxSolvedBugCount;
    public BugListener bugListener;
    public final List<CrashCallback> crashCallbacks = new CopyOnWriteArrayList<>();
    /** Operation logs, "tag: message", the latest 50. */
    final List<String[]> opLogs = new ArrayList<>();
    /** Crash setups by key: {data, time to show}. */
    final Map<String, String[]> crashSetups = new LinkedHashMap<>();
    private final Map<String, String> userDatas = new LinkedHashMap<>();
    private final long startTime = SystemClock.elapsedRealtime();

    public Map<String, String> getUserDatas() {
        return userDatas;
    }

    /** Milliseconds since the collector's strategy was made (the app's start). */
    public long timeSinceStart() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
