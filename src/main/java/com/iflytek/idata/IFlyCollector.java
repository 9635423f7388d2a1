/*
 * Public static entry point of the SDK. init reads a Config, checks the app key, starts
 * EventCollector and the crash, block and native crash monitors, and hooks activity lifecycle
 * callbacks that drive session and page-pause tracking. Every other API method returns early
 * unless collection is enabled and init has finished; otherwise it hands its data to the
 * EventCollector singleton, which runs it on its background thread. Config and EventInfo are
 * builder-style holders whose setters drop empty or out-of-range values and leave the defaults in
 * place. Settings go into static SdkConfig fields that EventCollector and the tasks share.
 */
package com.iflytek.idata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.monitor.AnrMonitor;
import com.iflytek.idata.monitor.FrameMonitor;
import com.iflytek.idata.nativecrash.NativeCrashHandler;
import com.iflytek.idata.task.PagePauseTask;
import com.iflytek.idata.util.AndroidUtils;
import com.iflytek.idata.util.CrashHandler;
import com.iflytek.idata.util.Logger2;
import com.iflytek.idata.util.StringValidator;

import java.util.Map;

import org.json.JSONObject;

public class IFlyCollector {

    /**
     * Set only at the very end of init, so calls made from other threads while init is running are
     * dropped, and a second init call returns at once.
     */
    private static volatile boolean initialized = false;

    /**
     * 设置是否开启debug模式，调试时可以开启
     * @param debug
     */
    public static void setDebugMode(boolean debug) {
        Logger2.setDebugMode(debug);
        SdkConfig.testMode = debug;
        Collector.enableDebugMode(debug);
    }

    /**
     * 设置设备唯一标识
     * @param duid
     */
    public static void setDUID(String duid) {
        // Sets SdkConfig.debugEnabled, which init requires when the app key starts with "D"; for
        // such keys, setDUID must be called before init.
        SdkConfig.debugEnabled = true;
        Collector.setDUID(duid);
    }

    /**
     * 设置是否开启数据统计
     *
     * @param enable 设置是否用，若enable为true则开启数据采集，否则无法进行统计。
     */
    public static void setEnabled(boolean enable) {
        // Calling setEnabled(false) before init makes init return without starting anything;
        // calling it after init turns every gated method into a no-op.
        SdkConfig.enableSessionCache = enable;
    }

    /**
     * 统计页面（activity）显示
     * 统计页面需要与onPageEnd成对调用
     * @param pageName 当前页名称
     */
    public static void onPageStart(String pageName) {
        // Pages are ignored until init finishes; an empty name is skipped without a log, while an
        // invalid key is logged and rejected.
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        if (!TextUtils.isEmpty(pageName)) {
            if (!StringValidator.isValidKey(pageName)) {
                Logger2.warn("Collector", "pageName is large than " + SdkConfig.eventMask);
                return;
            }
            EventCollector.getInstance().onPageStart(pageName);
        }
    }

    /**
     *  统计页面（activity）结束
     * 必须与onPageStart成对出现
     * @param pageName 同onPageStart方法中的pageName
     */
    public static void onPageEnd(String pageName) {
        // Must use the same name as the matching onPageStart; EventCollector only closes the page
        // that started most recently.
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        if (!TextUtils.isEmpty(pageName)) {
            if (!StringValidator.isValidKey(pageName)) {
                Logger2.warn("Collector", "pageName is large than " + SdkConfig.eventMask);
                return;
            }
            EventCollector.getInstance().onPageEnd(pageName);
        }
    }

    /**
     * 统计应用错误
     * @param title 错误的标题
     * @param msg 异常错误的msg
     */
    public static void onError(String title, String msg) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        // The caller's title becomes the error label, and the type is always "custom".
        EventCollector.getInstance().reportError("custom", title, msg);
    }

    /**
     * 设置缓存刷新
     * 注意：该方法需要在调试模式下才能使用
     */
    public static void flush() {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        // Only works after setDebugMode(true), which sets SdkConfig.testMode.
        if (!SdkConfig.testMode) {
            Logger2.error("Collector", " method flush must use in debug mode!");
            return;
        }
        EventCollector.getInstance().flush();
    }

    /**
     * 自定义事件统计
     * @param info 事件参数
     */
    public static void onEvent(EventInfo info) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        if (info == null) {
            Logger2.error("Collector", "event cannot be null ");
            return;
        }
        // Sent with the type "custom", the same type that beginEvent and endEvent use.
        EventCollector.getInstance().sendEvent(info.toEntity(), "custom");
    }

    /**
     * 自定义事件开始
     * 需要与onEventEnd成对出现
     * @param info 自定义事件参数
     */
    public static void onEventBegin(EventInfo info) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        // info must be non-null, because toEntity is called on it directly.
        EventCollector.getInstance().beginEvent(info.toEntity());
    }

    /**
     * 自定义事件开始后结束调用该接口，否则数据无法统计
     * @param eventId 事件id
     */
    public static void onEventEnd(String eventId) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        // The id must match the one given to onEventBegin, since the end entity carries only that
        // id.
        EventCollector.getInstance().endEvent(eventId);
    }

    /**
     * 自定义log
     * @param param json格式的log
     * @param realtime 是否立即发送
     */
    public static void freeLog(JSONObject param, boolean realtime) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        EventCollector.getInstance().freeLog(param, realtime);
    }

    /**
     * 主动获取自定义配置的信息
     * @param context 应用上下文
     * @param key 需要获取配置信息的key
     * @return 待获取配置的具体值
     */
    public static String getCustomConfig(Context context, String key) {
        // Reads the online-config preferences; it returns "" when collection is disabled, before
        // init, for a null context or empty key, or when no preferences exist.
        if (!SdkConfig.enableSessionCache || !initialized)
            return "";
        if (context == null || TextUtils.isEmpty(key))
            return "";
        SharedPreferences preferences = CacheStore.getOnlineConfigPreferences(context);
        if (preferences != null)
            return preferences.getString(key, "");
        else
            return "";
    }

    /**
     * 自定义配置更新
     * 在需要更新自定义配置请求时使用。
     * @param listener 更新回调
     */
    public static void updateCustomConfig(final OnlineConfigListener listener) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        EventCollector.getInstance().updateCustomConfig(listener);
    }

    /**
     * 杀掉进程调用该接口
     */
    public static void onKillProcess(Context context) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        // Runs PagePauseTask.recordPause on the caller's thread instead of posting it, so the
        // pause is recorded before the method returns.
        PagePauseTask pauseTask = new PagePauseTask(context.getApplicationContext());
        pauseTask.recordPause();
    }

    /**
     * 用户绑定，在用户成功登录后请调用此方法
     * 已绑定用户时会先解除之前的绑定
     * @param uid 唯一id，请确保此id的唯一性
     * @param params 用户自定义参数
     */
    public static void bindUser(String uid, Map<String, String> params) {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        //已绑定的情况，先解除绑定
        if (SdkConfig.isSending && !TextUtils.isEmpty(SdkConfig.channel)) {
            // A user counts as bound when isSending is true and channel is non-empty; that user's
            // user_logout is queued before the new login.
            Logger2.warn("Collector", "already bind, unbind first");
            unBindUser();
        }
        // The uid check comes after the unbinding, so an empty uid still queues a logout for the
        // previous user before it is rejected.
        if (TextUtils.isEmpty(uid)) {
            Logger2.error("Collector", "uid cannot empty!");
            return;
        }
        // channel holds the uid; while isSending is true, EventCollector.onPageEnd copies it into
        // page entities.
        SdkConfig.channel = uid;
        SdkConfig.isSending = true;
        EventEntity entity = new EventEntity("user_login");
        entity.udMap = params;
        EventCollector.getInstance().sendEvent(entity, "account");
    }

    /**
     * 用户解除绑定
     */
    public static void unBindUser() {
        if (!SdkConfig.enableSessionCache || !initialized)
            return;
        // Only queues a user_logout when bindUser has set isSending.
        if (SdkConfig.isSending) {
            EventEntity entity = new EventEntity("user_logout");
            EventCollector.getInstance().sendEvent(entity, "account");
        } else {
            Logger2.warn("Collector", "no user bind, cannot unbind");
        }
    }

    /**
     * 初始化统计，在application中调用
     * 请确保配置正常，否则sdk无法进行采集
     * @param app 程序application
     * @param config 配置参数
     */
    public static void init(Application app, Config config) {
        // Returns without a word when collection is disabled or init has already run; with a null
        // config, only the key check and the startup below run, and the SdkConfig defaults stay.
        if (!SdkConfig.enableSessionCache || initialized) {
            return;
        }
        if (config != null) {
            if (!TextUtils.isEmpty(config.appId)) {
                SdkConfig.testTag = config.appId;
                Collector.setAppId(config.appId);
            }
            // channel is passed on even when it is unset, unlike appId and source, which are
            // applied only when non-empty.
            Collector.setChannel(config.channel);
            if (!TextUtils.isEmpty(config.source)) {
                SdkConfig.sourceTag = config.source;
                Collector.setSource(config.source);
            }
            if (!TextUtils.isEmpty(config.configDestination))
                SdkConfig.configUrl = config.configDestination;
            if (!TextUtils.isEmpty(config.logDestination)) {
                Collector.setDestination(config.logDestination);
            }
            // Each capture flag goes into an SdkConfig field that init reads further down:
            // enableNetwork gates the native crash handler, and enableCrashLog gates the frame
            // monitor and the ANR threshold.
            SdkConfig.enableNetwork = config.catchNativeCrash;
            SdkConfig.enableCrashLog = config.catchBlock;
            if (SdkConfig.enableCrashLog) {
                // A threshold of 0 or less keeps AnrMonitor's own block time.
                if (config.blockThreshold > 0) {
                    AnrMonitor.getInstance(app.getApplicationContext())
                            .setBlockTime(config.blockThreshold);
                }
            }
            SdkConfig.enableLocation = config.autoPage;
            SdkConfig.enableDeviceInfo = config.catchUncaughtException;
            // Zero means "not set" for these numeric fields, since Config's setters only store
            // positive or in-range values.
            if (config.sendInterval > 0) {
                SdkConfig.sendInterval = config.sendInterval;
            }
            if (config.sessionContinueMillis > 0) {
                SdkConfig.sessionTimeout = config.sessionContinueMillis;
            }
            if (config.headerParams != null && !config.headerParams.isEmpty())
                SdkConfig.collectorParams = config.headerParams;
            // Copied every time; EventCollector.start reads it to decide whether to schedule the
            // two-minute periodic task.
            SdkConfig.backgroundMode = config.backgroundMode;
            if (config.maxCacheSize > 0) {
                Collector.setCacheSize(config.maxCacheSize);
            }
        }

        Context appContext = app.getApplicationContext();
        //appkey校验
        String masterKey = AndroidUtils.getAppKey(appContext);
        // The key comes from AndroidUtils.getAppKey on the application context, not from
        // Config.appId; a failing checksum stops init with an exception.
        if (!StringValidator.hasValidChecksum(masterKey)) {
            throw new IllegalArgumentException("appid is illegal, please check!");
        }
        // An exception here leaves initialized false, so every gated method stays a no-op.
        if (masterKey.startsWith("D") && !SdkConfig.debugEnabled) {
            throw new IllegalStateException("please use setDUID to set customize device id, " +
                    "or change an appid");
        }

        // Started before the lifecycle callbacks are registered, so the posts from onResume and
        // onPause find a live handler.
        EventCollector.getInstance().start(appContext);
        CrashHandler.init(appContext);
        //卡顿统计
        if (SdkConfig.enableCrashLog) {
            // FrameMonitor needs API 16 or higher; on older versions, only an info line is logged.
            if (Build.VERSION.SDK_INT >= 16)
                FrameMonitor.start(appContext);
            else
                Logger2.info("Collector", "anr check don't support system version under android 4.1");
        }

        if (SdkConfig.enableNetwork) {
            //native crash收集
            try {
                // Failures while starting the native crash handler are logged and don't stop init.
                NativeCrashHandler handler = new NativeCrashHandler(appContext);
                handler.start();
            } catch (Exception e) {
                Logger2.error("Collector", "check native crash error : " + e);
            }
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // batchCount counts the activities between onStart and onStop across the whole
                // app.
                SdkConfig.batchCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                EventCollector.getInstance().onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                EventCollector.getInstance().onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SdkConfig.batchCount--;
                // Example: two started activities bring the count to 2, and stopping both brings
                // it to 0; only then is a DataSender posted to send the pending data.
                if (SdkConfig.batchCount == 0) {
                    EventCollector.getInstance().onKillProcess(activity.getApplicationContext());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Each init generates a new session id, which getCurrentSessionId returns.
        SdkConfig.sessionId = AndroidUtils.generateUuid();
        SharedPreferences preferences = CacheStore.getStatePreferences(appContext);
        // Reads the stored index, with -1 when none is stored.
        SdkConfig.restartIndex = preferences.getInt("current_index", -1);
        initialized = true;
    }

    /**
     * 初始化统计
     * @param app 程序application
     */
    public static void init(Application app) {
        init(app, null);
    }

    /**
     * 初始化配置参数类，其配置参数将影响后续统计服务的初始化
     */
    public static class Config {

        //区分各个渠道
        private String channel;
        //是否自动统计页面
        private boolean autoPage = true;
        /**
         * init copies this to SdkConfig.testTag and Collector.setAppId only when it is non-empty.
         */
        private String appId;
        //来源
        private String source;
        //session延续时长
        private long sessionContinueMillis;
        /**
         * Defaults to false; when true, EventCollector schedules its two-minute periodic work.
         */
        private boolean backgroundMode;
        //数据发送频率(毫秒数)
        private long sendInterval;
        //异常捕获配置
        private boolean catchNativeCrash;
        private boolean catchBlock;
        private boolean catchUncaughtException;
        /**
         * Applied only when catchBlock is true and the value is positive.
         */
        private long blockThreshold; //超过该时间即为卡顿现象，单位为毫秒
        //数据发送目的地
        private String configDestination; //在线参数获取地址
        private String logDestination; //日志发送地址
        //公共参数
        private Map<String, String> headerParams;
        //缓存最大空间
        private int maxCacheSize;

        /**
         * 设置session（业务id）的有效延续时长
         * @param millis 毫秒数，须大于0
         */
        public void setSessionContinueMillis(long millis) {
            // Non-positive values are ignored, so 0 stays, and init treats 0 as unset.
            if (millis > 0) {
                sessionContinueMillis = millis;
            }
        }

        /**
         * @desc 设置发送频率( 毫秒数，Period >= 60秒, Period <= 30分钟 )
         * @param Period 间隔时间 不能小于60秒, 不能大于 1800 秒
         */
        public void setSendInterval(long Period) {
            // Accepts 60000 to 1800000 ms inclusive: 30000 is rejected with a log, while 300000 is
            // stored.
            if (Period < (60 * 1000) || Period > (30 * 60 * 1000)) {
                Logger2.error("Collector", " send interval in invalid");
                return;
            }
            sendInterval = Period;
        }

        /**
         * 设置数据发送的目的地址
         * @param destination 目的地址
         */
        public void setLogDestination(String destination) {
            if (!TextUtils.isEmpty(destination))
                this.logDestination = destination;
        }

        /**
         * 设置公共参数
         * @param params 公共参数Map
         */
        public void setHeaderParams(Map<String, String> params) {
            if (params != null && !params.isEmpty())
                this.headerParams = params;
        }

        /**
         * 设置获取配置的目的地址
         * @param destination 目的地址
         */
        public void setConfigDestination(String destination) {
            if (!TextUtils.isEmpty(destination))
                this.configDestination = destination;
        }

        /**
         * 设置是否捕获native层崩溃异常
         * @param catchNativeCrash 设置为true则能捕获native层错误，否则不能捕获，默认为关闭
         */
        public void setCatchNativeCrash(boolean catchNativeCrash) {
            this.catchNativeCrash = catchNativeCrash;
        }

        /**
         * 设置是否捕获ANR应用停滞现象
         * @param catchBlock 设置为true则能捕获ANR错误，否则不能捕获，默认为关闭
         */
        public void setCatchBlock(boolean catchBlock) {
            this.catchBlock = catchBlock;
        }

        /**
         * 设置ANR应用停滞时长
         * @param threshold 单位为毫秒，超过该时长则会采集
         */
        public void setBlockThreshold(long threshold) {
            this.blockThreshold = threshold;
        }

        /**
         * 设置是否捕获未知异常
         * @param catchUncaughtException 设置为true能捕获，否则不能捕获，默认为关闭
         */
        public void setCatchUncaughtException(boolean catchUncaughtException) {
            this.catchUncaughtException = catchUncaughtException;
        }

        /**
         * 设置appid
         * @param appId 由后台统一分配
         */
        public void setAppId(String appId) {
            if (!TextUtils.isEmpty(appId))
                this.appId = appId;
        }

        /**
         * 设置渠道
         */
        public void setChannel(String channel) {
            if (!TextUtils.isEmpty(channel))
                this.channel = channel;
        }

        /**
         * 设置是否开启自动页面统计
         * @param click 设置为true能自动捕获页面事件，false则不能捕获，只能手动设置
         */
        public void setAutoPage(boolean click) {
            // Defaults to true; init copies it to SdkConfig.enableLocation.
            autoPage = click;
        }

        /**
         * 设置来源
         * @param source 来源字段，便于注册来源分析
         */
        public void setSource(String source) {
            if (!TextUtils.isEmpty(source))
                this.source = source;
        }

        /**
         * 设置是否开启后台模式
         * 默认为false
         * @param backgroundMode 是否开启后台模式
         */
        public void setBackgroundMode(boolean backgroundMode) {
            this.backgroundMode = backgroundMode;
        }

        /**
         * 设置缓存最大空间
         * 注意：最小不能低于2m，最大不能超过10m
         * @param maxCacheSize 缓存只支持[2,10]区间大小的空间
         */
        public void setMaxCacheSize(int maxCacheSize) {
            // Values are megabytes; outside 2 to 10 the call is ignored and 0 stays, which init
            // does not pass on.
            if (maxCacheSize < 2 || maxCacheSize > 10)
                return;
            this.maxCacheSize = maxCacheSize;
        }

    }

    /**
     * Builder for custom events; each setter ignores empty or non-positive input and returns this,
     * so calls can be chained.
     */
    public static class EventInfo {

        private String eventId;
        private String objectId;
        private String moduleId;
        private String extension;
        private Map<String, String> udMap;
        private long duration;

        /**
         * 初始化事件信息，其id必须由开发者自行维护
         * @param eventId 事件id，如fileupload
         */
        public EventInfo(String eventId) {
            // The event id is stored as given, with no check here.
            this.eventId = eventId;
        }

        /**
         * Package-private, so only the SDK turns an EventInfo into the EventEntity that
         * EventCollector queues.
         */
        EventEntity toEntity() {
            return new EventEntity(this);
        }

        /**
         * 设置事件的扩展字段
         * @param ext 扩展字段
         * @return 链式调用的事件自身对象
         */
        public EventInfo setExtension(String ext) {
            if (!TextUtils.isEmpty(ext))
                this.extension = ext;
            return this;
        }

        /**
         * 设置事件所属模块
         * @param moduleId 所属模块id
         * @return 链式调用的事件自身对象
         */
        public EventInfo setModuleId(String moduleId) {
            if (!TextUtils.isEmpty(moduleId))
                this.moduleId = moduleId;
            return this;
        }

        /**
         * 设置事件作用的客体
         * @param objectId 事件客体
         * @return 链式调用的事件自身对象
         */
        public EventInfo setObjectId(String objectId) {
            if (!TextUtils.isEmpty(objectId))
                this.objectId = objectId;
            return this;
        }

        /**
         * 设置用户自定义的键值对
         * @param params 用户自定义键值对
         * @return 链式调用的事件自身对象
         */
        public EventInfo setUdMap(Map<String, String> params) {
            if (params != null && !params.isEmpty())
                udMap = params;
            return this;
        }

        /**
         * 设置用户本次操作事件的持续时间
         * @param duration 单位为毫秒
         * @return 链式调用的事件自身对象
         */
        public EventInfo setDuration(long duration) {
            // Non-positive durations are ignored, so a later call with 0 keeps the earlier value.
            if (duration > 0)
                this.duration = duration;
            return this;
        }

        public String getEventId() {
            return eventId;
        }

        public String getExtension() {
            return extension;
        }

        public String getModuleId() {
            return moduleId;
        }

        public String getObjectId() {
            return objectId;
        }

        public Map<String, String> getUdMap() {
            return udMap;
        }

        public long getDuration() {
            return duration;
        }

    }

    /**
     * 获取当前会话id
     * 可辅助调试日志的排查
     * @return sessionId 当前会话id，初始化后可用
     */
    public static String getCurrentSessionId() {
        // Not gated by the enabled or initialized flags; it returns whatever SdkConfig.sessionId
        // holds, which init sets.
        return SdkConfig.sessionId;
    }
}
