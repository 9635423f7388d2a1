/*
 * Records user-behaviour analytics as Logger records and passes each one, as JSON, to the
 * IStoreDataStrategy set through setDataProcessor. All state is static. A session opens on the
 * first onResume, or on onUserPresent, with a fresh UUID and a start record. It closes when a
 * countdown that onPause starts in the background or with the screen off runs out, or through
 * logout, dpt switch, screen off or a page end after destroy. Session, page, count, duration and
 * error records go through wrapEvent, which stamps device, app and config fields, and then through
 * onEvent, which drops a record if there is no processor, no context or no positive date.
 */
package com.iflytek.analytics;

import android.app.ActivityManager;
import android.content.Context;

import com.iflytek.analytics.logger.UnicLog;
import com.iflytek.analytics.model.Logger;
import com.iflytek.analytics.storeStrategy.IStoreDataStrategy;
import com.iflytek.analytics.utils.DeviceUtils;
import com.iflytek.analytics.utils.JsonUtil;
import com.iflytek.analytics.utils.NetworkUtils;
import com.iflytek.analytics.utils.StringUtils;
import com.iflytek.mobilexyys.uniform.domain.DeviceInfo;
import com.iflytek.mobilexyys.uniform.utils.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 类名：IFlyClickAgent<br>
 * 功能： 日志统计分析Agent - 用于用户行为的分析<br>
 */
public class IFlyClickAgent {
    /**
     * Default session timeout is 20000 ms (20 s). It is read each time the timer is built on a
     * background pause.
     */
    private static final String TAG = IFlyClickAgent.class.getSimpleName();

    /**
     * Set by destroy and cleared by any onPageStart. While it is set, onPause starts no countdown,
     * and the next onPageEnd ends the session and wipes all page state.
     */
    private static boolean willDestroy = false;
    /**
     * Read without the lock in onResume, then checked again inside sSessionLock before a session
     * is opened. sessionOver resets it under the same lock.
     */
    private static Boolean _sessionStart = new Boolean(false);// 记录是否session开始
    private static final Object sSessionLock = new Object();
    /**
     * Start time of the current session: session records use it as their date, and now minus it as
     * their duration. sessionOver sets it back to 0, so a second session end with no new start
     * gets date 0, which onEvent rejects.
     */
    private static long sessionStartTime = 0;// 记录session开始时间
    /**
     * A value of zero or less makes the countdown call onFinish at once inside start, so the
     * session ends during onPause itself.
     */
    private static long sessionTimeOut = 20000;// 会话有效期间,超过此时间结束此会话
    /**
     * Page id to start time. onPageEnd reads an entry but does not remove it. Only a new
     * onPageStart for that page, or the destroy path clearing the map, replaces it.
     */
    private static Map<String, Long> pageStartTime = new HashMap<String, Long>();// 记录页面开始的时间,毫秒
    /**
     * Written as the desc of the next page record, so each page record names the page that ended
     * before it.
     */
    private static String beforePage = "";// 压入的是上一个页面名，一开始是个 空字符串
    // 标识在一个session中的唯一性
    private static String sessionId = "";
    /**
     * Code that the next session record carries as its desc: "0" start or login, "1" logout, "2"
     * background countdown, "4" dpt switch. onScreenOff and the destroy path reuse whatever code
     * was set last.
     */
    private static String sessionOverDesc = null;// 用于记录sessionOver时，描述此导致此接口的调用源
    private static boolean mIsScreenOn = true;
    // 用于分析上报的处理，用户可以自己设置
    private static IStoreDataStrategy sAnalysisProcessor;
    /**
     * Page id to page unique id, attached as "unid" to that page's end record. onPageEnd removes
     * the entry unless the agent is being destroyed.
     */
    private static Map<String, String> cacheExtraMap = new HashMap<String, String>();// 统计额外数据处理，例如语音唯一标识等
    /**
     * Rebuilt on each qualifying onPause with that call's extra, the application context and the
     * current timeout.
     */
    private static IFlyCountDownTimer sessionTimeOutCountDownTimer;// 后台时过一段事件，执行sessioOver()

    /**
     * 设置页面唯一标识
     * @hide 导出文档时，隐藏该API
     * @param pageId
     * @param pageUNId
     */
    public static void setCustomPageUNID(String pageId, String pageUNId) {
        // Overwrites any id that onPageStart generated. Because of the containsKey check there, a
        // later onPageStart keeps this value.
        cacheExtraMap.put(pageId, pageUNId);
    }

    /**
     * 如果当前会话结束，则创建一个新的会话 如果当前会话还没有结束，则延长当前会话有效期
     *
     * @param context
     */
    public static void onResume(final Context context) {
        // A countdown still pending from a background pause is cancelled first. Returning within
        // the timeout therefore keeps the current session and its id.
        if (sessionTimeOutCountDownTimer != null) {
            sessionTimeOutCountDownTimer.cancel();
        }
        // Example with the default 20 s timeout: back after 30 s, sessionOver has already cleared
        // the flag, so a new UUID and a start record are written. Back after 10 s, the flag is
        // still true and nothing is logged.
        if (!_sessionStart) { // 说明活动还没开始,则开始
            synchronized (sSessionLock) { // session活动同步
                if (!_sessionStart) { // 再次判断以防警告
                    _sessionStart = true;
                    sessionStartTime = System.currentTimeMillis();
                    // 设置session
                    sessionId = UUID.randomUUID().toString();
                    // 写日志文件
                    onLoginIn(context);
                }
            }
        }
    }

    /**
     * Activity 退到background,下次会话没有延续，则此会话即结束
     *
     * @param context
     */
    public static void onPause(Context context, boolean isScreenOn) {
        onPause(context, null, isScreenOn);
        mIsScreenOn = isScreenOn;
    }

    public static void onPause(final Context context,
                               final Map<String, String> extra, final boolean isScreenOn) {
        if (willDestroy) {// 说明bi将要被destroy了，则不开 启动一个延时的会话结束任务了。
            UnicLog.log("已退出，不开启倒计时任务!");
            return;
        }
        // A countdown starts only when the app process is no longer in the foreground or the
        // screen is off. Moving between activities of a foreground app leaves the session running.
        if (!isAppOnForeground(context) || !isScreenOn) {
            sessionOverDesc = "2";
            if (sessionTimeOutCountDownTimer != null) {
                sessionTimeOutCountDownTimer.cancel();
            }
            // The delayed callback holds the application context, not the paused component passed
            // in.
            final Context appContext = context.getApplicationContext();
            // onTick does nothing. Only onFinish matters: it fires sessionTimeOut ms after start
            // unless onResume, destroy or a later pause cancels it first.
            sessionTimeOutCountDownTimer = new IFlyCountDownTimer(
                    sessionTimeOut, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    sessionOver(appContext, extra);
                }
            };

            sessionTimeOutCountDownTimer.start();
        }

    }

    /**
     * Writes the session end record: type 1, event id sessionId, date = start, duration = now
     * minus start. For example, a start at 1000 and an end at 31000 give duration 30000. Then it
     * resets the flag and start time under the lock. sessionId is not cleared, so getSessionId
     * keeps returning it until the next session starts.
     */
    private static void sessionOver(Context context,
                                    final Map<String, String> extra) {
        UnicLog.log("From Kill: " + context.getClass().getName());

        long endTime = System.currentTimeMillis();

        Logger logBean = new Logger();
        logBean.setDesc(sessionOverDesc);
        logBean.setEventid(sessionId);
        logBean.setEventtype(1);
        logBean.setDuration(endTime - sessionStartTime);
        logBean.setDate(sessionStartTime);
        logBean.setExtradata(extra);

        wrapEvent(context, logBean);

        synchronized (sSessionLock) {
            _sessionStart = false;
            sessionStartTime = 0;
        }
    }

    /**
     * Writes the session start record. It has the same type and id as the end record but duration
     * 0; onLoginIn sets its desc to "0".
     */
    private static void sessiInStart(Context context,
                                     final Map<String, String> extra) {

        Logger logBean = new Logger();
        logBean.setDesc(sessionOverDesc);
        logBean.setEventid(sessionId);
        logBean.setEventtype(1);
        logBean.setDuration(0);
        logBean.setDate(sessionStartTime);
        logBean.setExtradata(extra);

        wrapEvent(context, logBean);

    }

    /**
     * 应用退出时销毁自己
     *
     */
    static void destroy() {
        // Only cancels the countdown and raises the flag. The actual teardown happens in the next
        // onPageEnd.
        if (sessionTimeOutCountDownTimer != null) {
            sessionTimeOutCountDownTimer.cancel();
        }
        willDestroy = true;
    }

    /**
     * 在Activity或者Fragment中第一个显示调用，通常在OnCreateView()前使用
     *
     * @param is_initpageUNid 为true，不需要设置pageUNid 为fasle，需要设置pageUNid
     * @param pageId
     */
    public static void onPageStart(boolean is_initpageUNid, String pageId) {
        // When the flag is true, a page that already has an id keeps it. Otherwise a new id, "ADD"
        // plus a UUID, is stored.
        if (is_initpageUNid && !cacheExtraMap.containsKey(pageId)) {
            String uuid = "ADD" + UUID.randomUUID().toString();
            cacheExtraMap.put(pageId, uuid);
        }

        // PageIn
        pageStartTime.put(pageId, System.currentTimeMillis());

        // Any page start revives the agent after destroy, so later pauses start countdowns again.
        willDestroy = false;

    }

    /**
     * 在Activity或者Fragment中销毁时最先调用，通常是在OnDestroy()最先
     *
     * @param context Activity上下文，非静态成员或Activity上下文
     * @param curPage 页面Tag，若Activity，则用Class，若Fragment则用Tag，用它的Class+Tag组成
     */
    public static synchronized void onPageEnd(Context context, String curPage,
                                              Map<String, String> map) {

        // A null start time, for a page that was never started, means no page record is written.
        // Extras and page bookkeeping below still run.
        Long startTime = pageStartTime.get(curPage);
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // The caller's map is changed in place. accessId is the current session id, which is empty
        // after the destroy path has run.
        map.put("accessId", sessionId);
        if (cacheExtraMap.containsKey(curPage)) {
            map.put("unid", cacheExtraMap.get(curPage));
        }

        // Page record of type 2. Example: started at 5000 and ended at 12000 gives date 5000 and
        // duration 7000, with the previous page as desc.
        if (startTime != null) {
            Logger logBean = new Logger();
            logBean.setDate(startTime);
            logBean.setDesc(beforePage);
            logBean.setEventid(curPage);
            logBean.setEventtype(2);
            logBean.setDuration(System.currentTimeMillis() - startTime);
            logBean.setExtradata(map);

            wrapEvent(context, logBean);
        }

        // The session end record is sent before the processor is dropped. After this, every event
        // is discarded by onEvent until setDataProcessor is called again.
        if (willDestroy) {// 说明bi将要被destroy了
            sessionOver(context, null);
            sAnalysisProcessor = null;
            beforePage = "";
            sessionId = "";
            cacheExtraMap.clear();
            pageStartTime.clear();

            UnicLog.log("关闭日志分析");
        } else {
            // Removing the unid lets the next onPageStart with the flag set generate a new id for
            // this page.
            clearVoiceUnidByPageName(curPage);
            beforePage = curPage;
        }

    }

    public static void onPageEnd(Context context, String curPage) {
        onPageEnd(context, curPage, null);
    }

    /**
     * 设置当前统计的session有效期
     *
     * @param millis 毫秒
     */
    public static void setSessionContinueMillis(long millis) {
        // Not checked. It takes effect at the next background pause; a countdown already running
        // keeps its old length.
        sessionTimeOut = millis;
    }

    /**
     * 次数事件
     *
     * @param context
     * @param eventId
     */
    public static void onTimesEvent(Context context, String eventId) {
        // Type 3 record whose only extras are the fixed extras added by wrapEvent.
        Logger logBean = new Logger();
        logBean.setDate(System.currentTimeMillis());
        logBean.setEventid(eventId);
        logBean.setEventtype(3);

        wrapEvent(context, logBean);
    }

    /**
     * 次数事件 时间等
     *
     * @param context
     * @param eventId
     * @param map
     */
    public static void onTimesEvent(Context context, String eventId,
                                    Map<String, String> map) {
        Logger logBean = new Logger();
        logBean.setDate(System.currentTimeMillis());
        logBean.setEventid(eventId);
        logBean.setEventtype(3);
        logBean.setExtradata(map);
        wrapEvent(context, logBean);
    }

    /**
     * 触发事件，将日志交给存储Processor处理
     *
     * @param context 分析上下文
     * @param logBean 日志数据
     */
    static void onEvent(Context context, Logger logBean) {
        // Dropped records are only logged as a warning; nothing is queued to send later.
        if (sAnalysisProcessor == null || logBean == null || context == null) {
            // 没有初始化起来
            UnicLog.w(TAG, "存储Processor未初始化，bean:"
                    + (logBean == null ? "nil" : logBean.toString())
                    + "，context:" + context);
            return;
        }
        // Session records built after sessionOver has reset sessionStartTime to 0 land here. One
        // example is onScreenOff followed by onLoginOut.
        if (logBean.getDate() <= 0) {
            // 非法时间
            UnicLog.w(TAG, "date字段不合法!");
            return;
        }
        String json = JsonUtil.toJson(logBean);
        // processor可以设置
        sAnalysisProcessor.process(json);
    }

    /**
     * Fills in network, user type, location, channel, app ids, device id and version on every
     * outgoing record. Fixed extras are put into the record's own map, so a fixed key overrides
     * the caller's key, and the caller's map is changed. When the record has no map, the map
     * returned by getFixExtra becomes its extras directly.
     */
    private static void wrapEvent(Context context, Logger logBean) {
        logBean.setNetworkModel(NetworkUtils.getNetworkModel(context));
        logBean.setUserType(IFlyAnalyticsConfig.getUserType());
        logBean.setLocationId(IFlyAnalyticsConfig.getLocation());
        logBean.setChannel(IFlyAnalyticsConfig.getChannel(context));
        logBean.setBusiAppId(AppConfig.getBusiAppId());
        logBean.setDeviceId(DeviceInfo.getDefaultDeviceInfo(context).getUUID());
        logBean.setAppId(AppConfig.getAppId(context));
        logBean.setAppVersion(DeviceUtils.getFullVersion(context));

        Map<String, String> fixMap = IFlyAnalyticsConfig.getFixExtra();
        if (logBean.getExtradata() != null && fixMap != null) {
            logBean.getExtradata().putAll(fixMap);
        } else if (fixMap != null) {
            logBean.setExtradata(fixMap);
        }

        onEvent(context, logBean);
    }

    /**
     * 统计，持续事件
     *
     * @param context
     * @param eventId    事件id
     * @param duration   持续时间
     */
    public static void onDurationEvent(final Context context,
                                       final String eventId, long duration) {
        // The duration is the caller's value; the date is the time of this call, not the start of
        // the measured span.
        Logger logBean = new Logger();
        logBean.setDate(System.currentTimeMillis());
        logBean.setEventid(eventId);
        logBean.setEventtype(4);
        logBean.setDuration(duration);

        wrapEvent(context, logBean);
    }

    /**
     * 统计，持续事件
     *
     * @param context
     * @param eventId    事件id
     * @param extraMap   附加成分
     * @param duration   持续时间
     */
    public static void onDurationEvent(final Context context,
                                       final String eventId, Map<String, String> extraMap, long duration) {
        Logger logBean = new Logger();
        logBean.setDate(System.currentTimeMillis());
        logBean.setEventid(eventId);
        logBean.setEventtype(4);
        logBean.setDuration(duration);
        logBean.setExtradata(extraMap);
        wrapEvent(context, logBean);

    }

    /**
     * 异常提交
     *
     * @param context
     * @param errorType
     * @param message
     */
    static void log(final Context context, final String errorType,
                    final String message) {
        // Type 5 record with the error type as event id and the message as desc.
        UnicLog.i(TAG, "msg:" + message);
        Logger logBean = new Logger();
        logBean.setDesc(message);
        logBean.setEventid(errorType);
        logBean.setDate(System.currentTimeMillis());
        logBean.setEventtype(5);
        wrapEvent(context, logBean);
    }

    static void log(final Context context, final String message,
                    final String msg, final Object... msgs) {
        // The message is formatted and prefixed with the thread id and calling method before being
        // logged as an error record.
        log(context, message, buildMessage(msg, msgs));
    }

    /**
     * Only a null msgs array skips String.format; in that case the text is used as given.
     */
    private static String buildMessage(String format, Object... msgs) {
        if (msgs != null)
            format = String.format(Locale.US, format, msgs);

        StackTraceElement[] trace = new Throwable().fillInStackTrace()
                .getStackTrace();
        String caller = "<unknown>";
        // Walk up the stack looking for the first caller outside of IFlyClickAgent.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            if (trace[i].getClass().equals(IFlyClickAgent.class)) {
                continue;
            }
            // Keeps only the simple class name: com.a.Outer$Inner becomes Inner.
            String clazzName = trace[i].getClassName();
            clazzName = clazzName.substring(clazzName.lastIndexOf('.') + 1);
            clazzName = clazzName.substring(clazzName.lastIndexOf('$') + 1);

            caller = clazzName + "." + trace[i].getMethodName();
            break;
        }
        // Example: thread 12, caller Foo.bar and text "x" give "[12] Foo.bar: x".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread()
                        .getId(), caller, format);
    }

    // 用户退出登录的统计
    public static void onLoginOut(final Context context) {
        // Ends the session with desc "1". The session id is kept until the next start.
        sessionOverDesc = "1";
        sessionOver(context, null);
    }

    // 用户登录的统计
    public static void onLoginIn(final Context context) {
        // Does not create a session id itself; it writes a start record for whatever sessionId
        // holds. onResume and onUserPresent set a new id before calling it.
        sessionOverDesc = "0";
        sessiInStart(context, null);
    }

    // 切换dpt，结束当前会话
    public static void onCheckDpt(final Context context) {
        // Ends the session with desc "4".
        sessionOverDesc = "4";
        sessionOver(context, null);
    }

    // 屏幕解锁，开始一个新的会话结束标识值
    public static void onUserPresent(Context context) {
        // Unlike onResume, this opens a new session even while one is open, and it writes no end
        // record for the old one.
        synchronized (sSessionLock) { // session活动同步
            _sessionStart = true;
            sessionStartTime = System.currentTimeMillis();
            // 设置session
            sessionId = UUID.randomUUID().toString();

            onLoginIn(context);

        }
    }

    // 屏幕的常关，结束当前会话表示值
    public static void onScreenOff(Context context) {
        // Leaves sessionOverDesc unchanged, so the record carries the code of the last call that
        // set it.
        sessionOver(context, null);
    }

    /**
     * Until this is called, and again after the destroy path sets it to null, onEvent drops every
     * record.
     */
    public static void setDataProcessor(IStoreDataStrategy processor) {
        sAnalysisProcessor = processor;
    }

    /**
     * 判断应用是否在前台
     */
    public static boolean isAppOnForeground(Context context) {
        // Counts only a process whose name equals the package name and whose importance is
        // IMPORTANCE_FOREGROUND. A null process list returns false, which makes onPause start a
        // countdown.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取pageid所对应页面的唯一标示
     *
     * @param pageId
     * @return
     */
    public static String getPageUNId(String pageId) {
        // Returns an empty string, not null, for a page with no id.
        return cacheExtraMap.containsKey(pageId) ? cacheExtraMap.get(pageId)
                : "";
    }

    /**
     * 获取当前活动ID
     *
     * @return
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * 获取用来恢复会话的信息串
     *
     * @param context
     * @return
     */
    public static String getLogOnPause(Context context) {
        // Builds a session end record with desc "3" but neither sends it nor resets the session.
        // It stamps the same fields as wrapEvent, and its extras always start as a new map, so the
        // fixed extras are copied in. The JSON is meant to be passed back to writeLogOnResume.
        long endTime = System.currentTimeMillis();
        Logger logBean = new Logger();
        logBean.setDesc("3");
        logBean.setEventid(sessionId);
        logBean.setEventtype(1);
        logBean.setDuration(endTime - sessionStartTime);
        logBean.setDate(sessionStartTime);
        logBean.setExtradata(new HashMap<String, String>());
        logBean.setNetworkModel(NetworkUtils.getNetworkModel(context));
        logBean.setUserType(IFlyAnalyticsConfig.getUserType());
        logBean.setLocationId(IFlyAnalyticsConfig.getLocation());
        logBean.setChannel(IFlyAnalyticsConfig.getChannel(context));
        logBean.setBusiAppId(AppConfig.getBusiAppId());
        logBean.setDeviceId(DeviceInfo.getDefaultDeviceInfo(context).getUUID());
        logBean.setAppId(AppConfig.getAppId(context));
        logBean.setAppVersion(DeviceUtils.getFullVersion(context));
        Map<String, String> fixMap = IFlyAnalyticsConfig.getFixExtra();
        if (fixMap != null) {
            logBean.getExtradata().putAll(fixMap);
        }

        return JsonUtil.toJson(logBean);
    }

    /**
     * 主要用于会话的恢复，写入保存的会话结束信息，避免会话缺失
     *
     * @param context
     * @param recoverJson
     */
    public static void writeLogOnResume(Context context, String recoverJson) {
        // Sends the stored record through onEvent directly, skipping wrapEvent, because the
        // record's fields are already stamped. Blank input is ignored, and parse or send errors
        // are logged and swallowed.
        try {
            if (StringUtils.isNotBlank(recoverJson)) {
                Logger logBean = JsonUtil.fromJson(recoverJson, Logger.class);
                onEvent(context, logBean);
            }
        }catch (Exception e){
            UnicLog.log("writeLogOnResume exception"+e.getMessage());
        }

    }

    /**
     * 根据pageid在voicemap中找到对应的value，并删除voicemap中的数据
     *
     * @param pageName
     */
    public static void clearVoiceUnidByPageName(String pageName) {

        // A blank name or a page with no id is a no-op.
        if (StringUtils.isBlank(pageName)) {
            return;
        }

        if (cacheExtraMap == null) {
            return;
        }

        if (cacheExtraMap.containsKey(pageName)) {
            cacheExtraMap.remove(pageName);
        }
    }

}
