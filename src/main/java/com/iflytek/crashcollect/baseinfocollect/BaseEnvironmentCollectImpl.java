/*
 * Gathers the environment snapshot that is attached to crash reports and heartbeats. The
 * constructor reads the fixed device facts, process name, package name and app version once and
 * keeps them in fields. fillBasicCrashInfo copies those into a CrashInfo and lets non-blank values
 * from the UserStrategy settings replace them. It then adds values that change over time: free
 * space, memory, threads, logcat, user logs and network type. makeHeartbeat reuses the same cached
 * fields and user overrides to build a smaller HeartbeatInfo, and both fill paths rely on the
 * constructor having set deviceInfo.
 */
package com.iflytek.crashcollect.baseinfocollect;

import android.content.Context;

import com.iflytek.crashcollect.XLog;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.userstrategy.UserStrategyInfo;
import com.iflytek.crashcollect.util.Logging;
import com.iflytek.crashcollect.util.DeviceUtils;
import com.iflytek.crashcollect.util.ThreadUtils;
import com.iflytek.crashcollect.util.process.ProcessUtils;
import com.iflytek.crashcollect.util.NetworkUtils;
import com.iflytek.crashcollect.util.network.NetworkType;
import com.iflytek.crashcollect.util.time.TimeUtils;
import com.iflytek.crashcollect.util.text.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BaseEnvironmentCollectImpl implements BaseEnvironmentCollect {

    /**
     * Built once by collectBaseInfo and holding only totals and identifiers; the values that
     * change during a run are read fresh in fillBasicCrashInfo instead.
     */
    private DeviceInfo deviceInfo;
    private String packageName;
    private String appVersion;
    private String processName;
    private Context context;

    public BaseEnvironmentCollectImpl(Context context) {
        this.context = context;
        // Runs first so that deviceInfo and processName are set before any fill or heartbeat call
        // reads them.
        collectBaseInfo(context);
        this.packageName = context.getPackageName();
        this.appVersion = DeviceUtils.getAppVersion(context);

    }

    /**
     * Stores its results in fields rather than returning them, and every later fill and heartbeat
     * reads them again.
     */
    private void collectBaseInfo(Context context) {
        // 设备信息收集
        int apiLevel = DeviceUtils.getApiLevel();
        long totalMemory = DeviceUtils.getMemoryTotal();
        String deviceName = DeviceUtils.getDeviceName();
        boolean isRoot = DeviceUtils.isRooted();
        String androidVersion = DeviceUtils.getSystemVersion();
        long inneralSpaceTotal = DeviceUtils.getInnerSpaceTotal();
        long sdcardSpaceTotal = DeviceUtils.getSdcardSpaceTotal();
        String imei = DeviceUtils.getImei(context);
        String mac = DeviceUtils.getMacAddress(context);
        deviceInfo = new DeviceInfo(imei, mac, apiLevel, totalMemory, deviceName, isRoot,
                androidVersion, inneralSpaceTotal, sdcardSpaceTotal);
        // 进程信息收集
        processName = ProcessUtils.getProcessName(context);
    }

    /**
     * Copies all nine cached device fields into the record; the live free-space and memory values
     * are set separately, later in fillBasicCrashInfo.
     */
    private void fillDeviceInfo(CrashInfo crashInfo) {
        crashInfo.deviceApiLevel = deviceInfo.deviceApiLevel;
        crashInfo.deviceImei = deviceInfo.deviceImei;
        crashInfo.deviceMac = deviceInfo.deviceMac;
        crashInfo.deviceMemoryTotal = deviceInfo.deviceMemoryTotal;
        crashInfo.deviceName = deviceInfo.deviceName;
        crashInfo.deviceRooted = deviceInfo.deviceRooted;
        crashInfo.deviceSystemVersion = deviceInfo.deviceSystemVersion;
        crashInfo.inneralSpaceTotal = deviceInfo.inneralSpaceTotal;
        crashInfo.sdcardSpaceTotal = deviceInfo.sdcardSpaceTotal;
    }

    /**
     * 填充基本信息到crash info
     */
    @Override
    public void fillBasicCrashInfo(CrashInfo crashInfo) {
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo");
        // Stamped when the record is filled, not when the failure happened, using the same text
        // format as heartbeats.
        crashInfo.crashTime = currentTimestamp();
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | setCrashTime");
        // 设备信息
        fillDeviceInfo(crashInfo);
        // 程序信息
        crashInfo.packagename = packageName;
        // The same literal appears in makeHeartbeat, so crash reports and heartbeats report one
        // SDK version only while the two strings match.
        crashInfo.sdkVersion = "1.0.39";

        crashInfo.appVersion = this.appVersion;
        UserStrategyInfo userStrategyInfo = UserStrategy.getUserStrategyInfo();
        // Without user strategy settings, appId, uid, channel, customerdata, usedApp and
        // millisSinceStart keep whatever the record already held, and the package name and version
        // from the context stand.
        if (null != userStrategyInfo) {
            crashInfo.appId = userStrategyInfo.appId;
            String uid = UserStrategy.getUid();
            Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | uid = " + uid);
            crashInfo.uid = uid;
            crashInfo.channel = userStrategyInfo.channelId;
            // 扩展字段
            Map<String, String> userDatas = userStrategyInfo.getUserDatas();
            if (null != userDatas && !userDatas.isEmpty()) {
                // Copied into a new map so that later edits to the user's map don't change this
                // record; a null or empty user map leaves customerdata as it was.
                crashInfo.customerdata = new HashMap<>();
                crashInfo.customerdata.putAll(userDatas);
            }
            // 可能以用户的为准
            if (StringUtils2.isNotBlank(userStrategyInfo.appVersion)) {
                crashInfo.appVersion = userStrategyInfo.appVersion;
            }
            if (StringUtils2.isNotBlank(userStrategyInfo.appPackageName)) {
                crashInfo.packagename = userStrategyInfo.appPackageName;
            }

            if (StringUtils2.isNotBlank(userStrategyInfo.usedApp)) {
                crashInfo.usedApp = userStrategyInfo.usedApp;
            }
            crashInfo.millisSinceStart = userStrategyInfo.timeSinceStart();
        }
        crashInfo.customLog = XLog.getCurrentCustomLog();
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | customLog");
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | crashType != nativeCrash");
        crashInfo.inneralSpaceAvailable = DeviceUtils.getInnerSpaceAvailable();
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | getInneralSpaceAvailable");
        crashInfo.sdcardSpaceAvailable = DeviceUtils.getSdcardSpaceAvailable();
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | setSdcardSpaceAvailable");
        crashInfo.memoryAvailable = DeviceUtils.getMemoryAvailable(context);
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | getMemoryAvailable");
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | collect full data");
        // A thread list the caller already captured is kept; only a null list triggers a fresh
        // snapshot here.
        if (null == crashInfo.threadsInfos) {
            crashInfo.threadsInfos = ThreadUtils.getCurrentThreadsInfo();
        }
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | getCurrentThreadsInfo");
        crashInfo.systemLogCat = ThreadUtils.getSystemLogCat(100000);
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | getSystemLogCat");
        // Both builders look up entries by this record's crashStack, so crashStack has to be set
        // before the fill.
        crashInfo.opLogs = buildOpLogs(crashInfo);
        crashInfo.crashSetups = buildCrashSetups(crashInfo);
        // Falls back to the UNKNOWN enum name when no network info is available; getNetworkInfo is
        // called a second time to read the apn.
        String apn = NetworkType.UNKNOWN.name();
        if (null != NetworkUtils.getNetworkInfo()) {
            apn = NetworkUtils.getNetworkInfo().getApn();
        }
        crashInfo.apn = apn;
        Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | apn = " + apn);
        // Prefixes the process name: process "app" and thread "main" give "app#main", and a null
        // thread name gives "app#null". Each call adds another prefix, so a record should be
        // filled only once.
        crashInfo.crashThreadName = processName + "#" + crashInfo.crashThreadName;

    }

    /**
     * Joins the user's op-log lines that match the crash stack and puts the separator !@# after
     * each one, so ["a", "b"] becomes "a!@#b!@#". Returns null only for a null record, and an
     * empty string when there are no lines.
     */
    private String buildOpLogs(CrashInfo crashInfo) {
        String opLogs = null;
        if (null == crashInfo) {
            return opLogs;
        }
        opLogs = "";
        List<String> userOpLog = UserStrategy.getOpLogByLog(crashInfo.crashStack);
        if (null != userOpLog && !userOpLog.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (String sinLog : userOpLog) {
                sb.append(sinLog).append("!@#");
            }
            opLogs = sb.toString();
        }
        return opLogs;
    }

    /**
     * Uses the same scheme as buildOpLogs for key/value pairs, so {"k": "v"} becomes "k:v!@#"; the
     * entries follow the iteration order of the returned map.
     */
    private String buildCrashSetups(CrashInfo crashInfo) {
        String crashSetups = null;
        if (null == crashInfo) {
            return crashSetups;
        }
        crashSetups = "";
        Map<String, String> userCrashSetups = UserStrategy.getCrashSetupByLog(crashInfo.crashStack);
        if (null != userCrashSetups && !userCrashSetups.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            Set<Entry<String, String>> entrySet = userCrashSetups.entrySet();
            for (Entry<String, String> sinSetup : entrySet) {
                sb.append(sinSetup.getKey()).append(":").append(sinSetup.getValue()).append("!@#");
            }
            crashSetups = sb.toString();
        }
        return crashSetups;
    }

    private static String currentTimestamp() {
        return TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    @Override
    public HeartbeatInfo makeHeartbeat() {
        HeartbeatInfo heartbeatInfo = new HeartbeatInfo();
        heartbeatInfo.currenttime = currentTimestamp();
        heartbeatInfo.deviceImei = deviceInfo.deviceImei;
        heartbeatInfo.deviceMac = deviceInfo.deviceMac;
        heartbeatInfo.deviceApiLevel = deviceInfo.deviceApiLevel;
        heartbeatInfo.deviceName = deviceInfo.deviceName;
        heartbeatInfo.deviceSystemVersion = deviceInfo.deviceSystemVersion;
        heartbeatInfo.packagename = packageName;
        heartbeatInfo.sdkVersion = "1.0.39";
        heartbeatInfo.appVersion = this.appVersion;
        UserStrategyInfo userStrategyInfo = UserStrategy.getUserStrategyInfo();
        if (null != userStrategyInfo) {
            heartbeatInfo.appId = userStrategyInfo.appId;
            String uid = UserStrategy.getUid();
            Logging.d("BaseEnvironmentCollectImpl", "fillBasicCrashInfo | uid = " + uid);
            heartbeatInfo.uid = uid;
            heartbeatInfo.channel = userStrategyInfo.channelId;
            // 可能以用户的为准
            if (StringUtils2.isNotBlank(userStrategyInfo.appVersion)) {
                heartbeatInfo.appVersion = userStrategyInfo.appVersion;
            }
            if (StringUtils2.isNotBlank(userStrategyInfo.appPackageName)) {
                heartbeatInfo.packagename = userStrategyInfo.appPackageName;
            }
        }
        return heartbeatInfo;
    }
}
