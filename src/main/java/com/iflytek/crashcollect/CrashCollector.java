/*
 * Static entry point for crash collection: most setters pass their values straight to
 * UserStrategy, while init creates and starts the one shared CrashHandler and stop() discards it
 * so init can run again. The ANR, native and Java monitor switches only take effect while no
 * handler exists, so they must be called before init. triggerUpload, flush and startGetAllCrash
 * need a handler and otherwise just log and return. The values given to init and setServerUrl are
 * also persisted through SettingsStore.
 */
package com.iflytek.crashcollect;

import android.content.Context;

import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.bug.BugListener;
import com.iflytek.crashcollect.channel.ChannelConfig;
import com.iflytek.crashcollect.collectcontrol.CrashHandler;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.crashupload.config.ServerUrlConfig;
import com.iflytek.crashcollect.settings.SettingsStore;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.Logging;
import com.iflytek.crashcollect.util.text.StringUtils2;

public class CrashCollector {

    /**
     * Null before init and after stop; non-null means collection is running, and several methods
     * pick between the handler and UserStrategy by checking it.
     */
    private static CrashHandler crashHandler;
    private static final String TAG = "CrashCollector";

    /**
     * 初始化
     * @param context
     * @param appId 必须填
     */
    public synchronized static void init(Context context, String appId){
        // No upload request is given, so CrashHandler.start receives null.
        init(context,appId,null);
    }

    public static synchronized void stop() {
        if (crashHandler == null) {
            Logging.d(TAG, "stop | crashHandler is null, return;");
        } else {
            crashHandler.stop();
            // Clearing the field lets a later init build a fresh handler, since init returns early
            // while one exists.
            crashHandler = null;
        }
    }


    /**
     * 初始化
     * @param context
     * @param appId 必须填
     * @param request
     */
    public static synchronized void init(Context context, String appId, CrashUpLoadRequest request) {
        // Bad input is only logged; nothing is stored and no handler is created.
        if (context == null || StringUtils2.isEmpty((CharSequence) appId)) {
            Logging.d(TAG, "init | context or appid is null");
            return;
        }
        // A second init is ignored even with a different appId or request; stop() must come first
        // to re-initialise.
        if (crashHandler != null) {
            Logging.d(TAG, "init | crashHandler has created!");
            return;
        }

        // The appId is kept in memory and persisted under "app_id" before the handler is built.
        UserStrategy.setAppId(appId);

        saveSetting(context, "app_id", appId);

        crashHandler = new CrashHandler(context);

        // The request is null when the two-argument init was used.
        crashHandler.start(request);

    }

    /**
     * The channel is stored in both UserStrategy and ChannelConfig.
     */
    public static void setChannelId(String channelId){
        UserStrategy.setChannelId(channelId);
        ChannelConfig.setChannel(channelId);
    }

    public static void log(String msg){
    }

    /**
     * Sets both the strategy's debug flag and Logging's own debug output.
     */
    public static void setDebugable(boolean debugable) {
        UserStrategy.setDebugable(debugable);
        Logging.setDebugable(debugable);
    }

    public static void putUserData(Context context, String key, String value) {
        UserStrategy.putUserData(context, key, value);
    }

    @Override
    public void finalize() {
    }

    /**
     * 设置对应Uid
     * @param uid
     */
    public static void setUid(String uid) {
        // An empty uid is ignored, leaving any earlier uid in place.
        if (StringUtils2.isEmpty((CharSequence) uid)) {
            Logging.d(TAG, "setUid | uid is null");
            return;
        }
        // Before init the uid goes into UserStrategy; once a handler exists it goes to the handler
        // instead.
        if (crashHandler == null) {
            UserStrategy.setUid(uid);
        } else {
            crashHandler.setUid(uid);
        }

    }

    /**
     * 主动上报crash
     * @param e
     */
    public static void postCatchedException(Throwable e) {
        // Reading the field once into a local means a stop() on another thread between the check
        // and the call cannot leave a null here; before init the exception is dropped.
        CrashHandler handler = crashHandler;
        if (handler != null) {
            handler.postCatchedException(e);
        }
    }

    /**
     * ANR崩溃上报 必须在init之前调用
     * @param isEnable
     */
    public static void setEnableAnrCrashMonitor(boolean isEnable) {
            // Once a handler exists the flag is left unchanged and only a warning is logged.
            if(crashHandler != null){
                Logging.w(TAG, "setEnableAnrCrashMonitor | crash handler had inited!Please set before init!!");
            } else {
                UserStrategy.setEnableAnrCrashMonitor(isEnable);
            }

    }

    /**
     * 设置是否只是收集而不上传
     * @param collectNotUpload
     */
    public static void setCollectNotUpload(boolean collectNotUpload){
        UserStrategy.setCollectNotUpload(collectNotUpload);
    }

    /**
     * 设置允许Native 崩溃上报  必须在init之前调用
     * @param isEnable
     */
    public static void setEnableNativeCrashMonitor(boolean isEnable) {
        // Same rule as the ANR switch: ignored with a warning once a handler exists.
        if (crashHandler != null) {
                Logging.w(TAG, "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
            } else {
                UserStrategy.setEnableNativeCrashMonitor(isEnable);
            }

    }

    /**
     * 设置允许 Java崩溃上报  必须在init之前调用
     * @param isEnable
     */
    public static void setEnableJavaCrashMonitor(boolean isEnable) {
        if (crashHandler != null) {
                Logging.w(TAG, "setEnableNativeCrashMonitor | crash handler had inited! Please set before init!!");
            } else {
                UserStrategy.setEnableJavaCrashMonitor(isEnable);
            }

    }

    /**
     * 堆栈回溯
     *
     * @param key
     * @param data
     * @param showTime
     */
    public static void addCrashSetup(String key, String data, String showTime) {
        UserStrategy.addCrashSetup(key, data, showTime);
    }

    public static void addCallStack(String tag, String msg) {
        // The tag and message are recorded as an operation-log entry through
        // UserStrategy.addOpLog.
        UserStrategy.addOpLog(tag, msg);
    }

    /**
     * 是不是只有wifi情况上传
     *
     * @param value
     */
    public static void setUploadOnlyWifi(boolean value) {
       UserStrategy.setUploadOnlyWifi(value);
    }

    /**
     * 设置延迟上报崩溃时间
     * @param delaySeconds
     */
    public static void setAppReportDelay(int delaySeconds){
        UserStrategy.setAppReportDelay(delaySeconds);
    }

    /**
     * 最大上传次数(针对WLAN)
     *
     * @param max
     */
    public static void setMaxTimesByWifi(int max) {
        UserStrategy.setMaxTimesByWifi(max);
    }

    /**
     * 最大上传数据，每次(针对WLAN)
     *
     * @param max
     */
    public static void setMaxDatasByWifi(int max) {
        UserStrategy.setMaxDatasByWifi(max);
    }

    /**
     * 总共上传的数据大小(针对WLAN)
     *
     * @param max
     */
    public static void setMaxTrafficsByWifi(int max) {
        UserStrategy.setMaxTrafficsByWifi(max);
    }

    /**
     * 最大上传次数(针对非WLAN)
     *
     * @param max
     */
    public static void setMaxTimesByMobile(int max) {
        UserStrategy.setMaxTimesByMobile(max);
    }

    /**
     * 最大上传数据，每次(针对非WLAN)
     *
     * @param max
     */
    public static void setMaxDatasByMobile(int max) {
        UserStrategy.setMaxDatasByMobile(max);
    }

    /**
     * 总共上传的数据大小(针对非WLAN)
     *
     * @param max
     */
    public static void setMaxTrafficsByMobile(int max) {
        UserStrategy.setMaxTrafficsByMobile(max);
    }

    /**
     * 设置工作目录
     *
     * @param path
     */
    public static void setWorkDir(String path) {
        UserStrategy.setWorkDir(path);
    }

    /**
     * 设置非wlan情况下日志上传方式
     *
     * @param value
     */
    public static void setUploadTypeByMobile(int value) {
        UserStrategy.setUploadTypeByMobile(value);
    }

    /**
     * 设置wlan情况下日志上传方式
     *
     * @param value
     */
    public static void setUploadTypeByWifi(int value) {
        UserStrategy.setUploadTypeByWifi(value);
    }


    /**
     * 主动触发上传
     */
    public static void triggerUpload() {
        // Before init there is no handler to upload through, so the call only logs a warning.
        if(crashHandler == null){
            Logging.w(TAG,"triggerUpload | crashHandler is null! Please set before init!!");
            return ;
        }
        crashHandler.triggerUpload();
    }

    public static void setUsedApp(String app) {
        UserStrategy.setUsedApp(app);
    }

    public static void setAppVersion(String appVersion) {
        UserStrategy.setAppVersion(appVersion);
    }

    public static void setAppPackageName(String packageName) {
        UserStrategy.setAppPackageName(packageName);
    }

    /**
     * 设置是否开启文件上传服务。
     * @param enable
     */
    public static void setEnableUpload(boolean enable) {
        UserStrategy.setEnableUpload(enable);
    }

    public static void setEnableOptimizeUpload(boolean enableOptimizeUpload){
        UserStrategy.setEnableOptimizeUpload(enableOptimizeUpload);
    }

    public synchronized static void setServerUrl(Context context, String serverUrl) {
        // Empty URLs are ignored, keeping any earlier server URL.
        if (StringUtils2.isEmpty((CharSequence) serverUrl)) {
            Logging.d(TAG, "setServerUrl | serverUrl is null");
            return;
        }
        // Applied in memory and also persisted under "server_url"; a null context only skips the
        // persisting.
        ServerUrlConfig.setServerUrl(serverUrl);
        saveSetting(context, "server_url", serverUrl);
    }

    private static void saveSetting(Context context, String key, String value) {
        // Nothing is written when there is no context to open the store with or no key.
        if (context == null || StringUtils2.isEmpty((CharSequence) key)) {
            return;
        }

        SettingsStore settings = SettingsStore.getInstance();

        // The store is created on first use: if no instance exists yet, it is initialised with
        // this context and fetched again.
        if (settings == null) {
            SettingsStore.init(context);
            settings = SettingsStore.getInstance();
        }

        String str = settings.getString(key);

        // Writes only when the stored value is empty or differs: stored "a" and new "a" skip the
        // write, while stored "a" and new "b" overwrite it.
        if (StringUtils2.isEmpty((CharSequence) str) || !StringUtils2.textEquals((CharSequence) str, (CharSequence) value)) {
            settings.putString(key, value);
        }

        // Logged whether or not a write happened.
        Logging.d(TAG, "setSetting | " + key + " : " + value);
    }

    public static void setBugListener(BugListener listener){
        UserStrategy.setBugListener(listener);
    }

    /**
     * 设置提交多少次后允许优化提交
     * @param maxCount
     */
    public static void setMaxOptimizeUploadBugCount(int maxCount){
        UserStrategy.setMaxOptimizeUploadBugCount(maxCount);
    }

    /**
     * 最大保存会话记录
     * @param maxSolvedBugCount
     */
    public static void setMaxSolvedBugCount(int maxSolvedBugCount){
        UserStrategy.setMaxSolvedBugCount(maxSolvedBugCount);
    }

    /**
     * 添加crash回调
     * @param crashCallback
     */
    public static void addCrashCallBack(CrashCallback crashCallback){
        // Null callbacks are ignored rather than passed on.
        if(crashCallback == null){
            return ;
        }
        UserStrategy.addCrashCallBack(crashCallback);
    }

    /**
     * 移除crash回调
     * @param crashCallback
     */
    public static void removeCrashCallBack(CrashCallback crashCallback){
        if(crashCallback == null){
            return ;
        }
        UserStrategy.removeCrashCallBack(crashCallback);
    }

    /**
     * 是否显示通知类型
     * @param enableCrashNotification
     */
    public static void setEnableCrashNotification(boolean enableCrashNotification){
        UserStrategy.setEnableCrashNotification(enableCrashNotification);
    }

    /**
     * 开始执行抓取数据到本地
     */
    public static void startGetAllCrash(){
        // Without a handler the call returns, and the warning appears only when debug logging is
        // on.
        if(crashHandler == null){
            if(Logging.isDebugable()){
                Logging.w(TAG, "setEnableNativeCrashMonitor | You should call CrashCollector.init first!!" );
            }
            return ;
        }
        crashHandler.startGetAllCrash();
    }

    /**
     * 立即刷新strategy修改到本地
     */
    public static void flush(){
        // Strategy changes are flushed through the handler, so before init this only logs a
        // warning.
        if(crashHandler == null){
            Logging.w(TAG,"flush | crashHandler is null! Please set before init!!");
            return ;
        }
        crashHandler.flush();
    }
}
