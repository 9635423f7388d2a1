package com.iflytek.crashcollect.userstrategy;

import android.content.Context;

import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash collector's user strategy (iFlytek's library, not served): the settings
 * CrashCollector passes on, held in one {@link UserStrategyInfo} for this process. Operation logs
 * and crash setups go with a crash whose stack names their tag or key.
 */
public class UserStrategy {

    private static final UserStrategyInfo info = new UserStrategyInfo();

    public static UserStrategyInfo getUserStrategyInfo() {
        return info;
    }

    public static void setAppId(String appId) { info.appId = appId; }
    public static void setChannelId(String channelId) { info.channelId = channelId; }
    public static void setDebugable(boolean debugable) { info.debugable = debugable; }
    public static void setUid(String uid) { info.uid = uid; }
    public static String getUid() { return info.uid; }
    public static void setAppVersion(String appVersion) { info.appVersion = appVersion; }
    public static void setAppPackageName(String packageName) { info.appPackageName = packageName; }
    public static void setUsedApp(String app) { info.usedApp = app; }
    public static void setWorkDir(String path) { info.workDir = path; }
    public static String getWorkDir() { return info.workDir; }
    public static void setEnableJavaCrashMonitor(boolean enable) { info.enableJavaCrashMonitor = enable; }
    public static void setEnableNativeCrashMonitor(boolean enable) { info.enableNativeCrashMonitor = enable; }
    public static void setEnableAnrCrashMonitor(boolean enable) { info.enableAnrCrashMonitor = enable; }
    public static void setEnableCrashNotification(boolean enable) { info.enableCrashNotification = enable; }
    public static boolean isEnableCrashNotification() { return info.enableCrashNotification; }
    public static void setEnableUpload(boolean enable) { info.enableUpload = enable; }
    public static void setCollectNotUpload(boolean collectNotUpload) { info.collectNotUpload = collectNotUpload; }
    public static void setEnableOptimizeUpload(boolean enable) { info.enableOptimizeUpload = enable; }
    public static boolean isEnableOptimizeUpload() { return info.enableOptimizeUpload; }
    public static void setMaxOptimizeUploadBugCount(int max) { info.maxOptimizeUploadBugCount = max; }
    public static int getMaxOptimizeUploadBugCount() { return info.maxOptimizeUploadBugCount; }
    public static void setMaxSolvedBugCount(int max) { info.maxSolvedBugCount = max; }
    public static void setUploadOnlyWifi(boolean value) { info.uploadOnlyWifi = value; }
    public static void setAppReportDelay(int delaySeconds) { info.appReportDelay = delaySeconds; }
    public static void setMaxTimesByWifi(int max) { info.maxTimesByWifi = max; }
    public static void setMaxDatasByWifi(int max) { info.maxDatasByWifi = max; }
    public static void setMaxTrafficsByWifi(int max) { info.maxTrafficsByWifi = max; }
    public static void setMaxTimesByMobile(int max) { info.maxTimesByMobile = max; }
    public static void setMaxDatasByMobile(int max) { info.maxDatasByMobile = max; }
    public static void setMaxTrafficsByMobile(int max) { info.maxTrafficsByMobile = max; }
    public static void setUploadTypeByWifi(int value) { info.uploadTypeByWifi = value; }
    public static void setUploadTypeByMobile(int value) { info.uploadTypeByMobile = value; }
    public static void setBugListener(BugListener listener) { info.bugListener = listener; }

    public static void addCrashCallBack(CrashCallback callback) {
        if (!info.crashCallbacks.contains(callback)) {
            info.crashCallbacks.add(callback);
        }
    }

    public static void removeCrashCallBack(CrashCallback callback) {
        info.crashCallbacks.remove(callback);
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        info.getUserDatas().put(key, value);
    }

    public static synchronized void addOpLog(String tag, String msg) {
        info.opLogs.add(new String[]{tag, msg});
        if (info.opLogs.size() > 50) {
            info.opLogs.remove(0);
        }
    }

    public static synchronized void addCrashSetup(String key, String data, String showTime) {
        info.crashSetups.put(key, new String[]{data, showTime});
    }

    /** The operation logs whose tag the stack names, "tag: message", oldest first. */
    public static synchronized List<String> getOpLogByLog(String stack) {
        List<String> logs = new ArrayList<>();
        for (String[] log : info.opLogs) {
            if (stack != null && log[0] != null && stack.contains(log[0])) {
                logs.add(log[0] + ": " + log[1]);
            }
        }
        return logs;
    }

    /** The crash setups whose key the stack names, key to "time to show data". */
    public static synchronized Map<String, String> getCrashSetupByLog(String stack) {
        Map<String, String> setups = new LinkedHashMap<>();
        for (Map.Entry<String, String[]> setup : info.crashSetups.entrySet()) {
            if (stack != null && setup.getKey() != null && stack.contains(setup.getKey())) {
                setups.put(setup.getKey(), setup.getValue()[1] + " " + setup.getValue()[0]);
            }
        }
        return setups;
    }
}
