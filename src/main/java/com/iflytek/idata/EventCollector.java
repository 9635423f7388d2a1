/*
 * Queues all SDK work onto one background HandlerThread, so events, errors, page timings, logs and
 * sends run one at a time in the order they were posted. start must run first: it creates the
 * thread and handler that every other method posts to, and its first posted task loads stored
 * config before any later task runs. The page stack is only read and written inside posted
 * runnables, so it needs no lock. With background mode on, a self-rescheduling message on the same
 * handler saves duration state and flushes timed events every two minutes.
 */
package com.iflytek.idata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.config.DataKeys;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.DataSender;
import com.iflytek.idata.task.ErrorTask;
import com.iflytek.idata.task.EventTask;
import com.iflytek.idata.task.LogSendTask;
import com.iflytek.idata.task.OnlineConfigTask2;
import com.iflytek.idata.task.PagePauseTask;
import com.iflytek.idata.task.SessionStarter;
import com.iflytek.idata.task.SysConfigTask;
import com.iflytek.idata.util.AndroidUtils;
import com.iflytek.idata.util.Logger2;

import java.util.Stack;

import org.json.JSONObject;

public class EventCollector {

    /**
     * Checked twice in getInstance; volatile makes the constructed object visible to other threads
     * before the outer null check can pass.
     */
    private static volatile EventCollector instance = null;
    /**
     * Holds open pages in the order they started; it is only touched on the handler thread,
     * through the onPageStart and onPageEnd runnables.
     */
    public Stack<EventEntity> pageStack;
    private Context context;
    private HandlerThread handlerThread;
    /**
     * Null until start runs, so any post before then throws a NullPointerException.
     */
    private Handler handler;
    private EventCollector(){
        pageStack = new Stack<>();
    }

    void start(Context context) {
        // Keeps the application context so that posted tasks don't hold an activity alive.
        this.context = context.getApplicationContext();
        handlerThread = new HandlerThread("iFlyCollector");
        handlerThread.start();
        handler = new CollectorHandler(this.context, handlerThread.getLooper());
        // Posted before anything else, so the looper's queue runs loadConfig and Collector.init
        // ahead of any task posted after start returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadConfig();
                Collector.setHeaderParams(SdkConfig.collectorParams);
                Collector.init(EventCollector.this.context);
                checkSystemConfig();
            }
        });
        // The delayed message with what=1 starts the loop in CollectorHandler; runPeriodicTask
        // posts it again every 120000 ms (1000 * 60 * 2).
        if (SdkConfig.backgroundMode) {
            Message message = handler.obtainMessage(1);
            //2分钟后开始
            handler.sendMessageDelayed(message, 1000 * 60 * 2);
        }
    }

    private void loadConfig() {
        Logger2.info("Collector", "init config");
        SharedPreferences preferences = CacheStore.getSystemConfigPreferences(context);
        if (preferences != null) {
            // Each stored value falls back to the current SdkConfig value, so settings passed to
            // IFlyCollector.init survive when nothing is stored.
            SdkConfig.sessionTimeout = preferences.getLong("session_restart_interval", SdkConfig.sessionTimeout);
            String headers = preferences.getString("header_params", "");
            if (!TextUtils.isEmpty(headers)) {
                SdkConfig.collectorParams = JsonConverter.parseParams(headers);
            }
            String events = preferences.getString("send_events", "");
            if (!TextUtils.isEmpty(events)) {
                SdkConfig.eventList = JsonConverter.parseRealTimeEvents(events);
            }
            SdkConfig.sendInterval = preferences.getLong("send_interval", SdkConfig.sendInterval);
            long cacheSize = preferences.getLong("max_cache_size", 2097152L);
            // The cast applies to cacheSize before the division, which turns bytes into whole
            // megabytes: the default 2097152 gives 2, and 3000000 also gives 2 because integer
            // division drops the remainder.
            Collector.setCacheSize((int)cacheSize / 1048576);
            //打印当前配置的log
            String logMsg = "config init : restart_interval = " + SdkConfig.sessionTimeout + ","
                    + "send_interval = " + SdkConfig.sendInterval + ","
                    + "cache_size = " + cacheSize + ","
                    + "head_params = " + headers;
            Logger2.info("Collector", logMsg);
        }
    }

    public static EventCollector getInstance() {
        if (null == instance) {
            synchronized (EventCollector.class) {
                if (null == instance) {
                    instance = new EventCollector();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The caller's type overwrites entity.type, for example "account" from bindUser or "custom"
     * from onEvent.
     */
    public void sendEvent(EventEntity entity, String type) {
        entity.type = type;
        handler.post(new EventTask(context, entity, 0));
    }

    public void beginEvent(EventEntity entity) {
        entity.type = "custom";
        handler.post(new EventTask(context, entity, 1));
    }

    public void endEvent(String eventId) {
        // The end entity carries only the event id, so that id is all that links it to the entity
        // queued by beginEvent.
        EventEntity entity = new EventEntity(eventId);
        entity.type = "custom";
        handler.post(new EventTask(context, entity, 2));
    }

    /**
     * synchronized only covers building the entity; the ErrorTask itself still runs later on the
     * handler thread.
     */
    public synchronized void reportError(String type, String label, String msg) {
        ErrorEntity entity = new ErrorEntity();
        entity.msg = AndroidUtils.removeSpecialChars(msg);
        entity.errorType = type;
        entity.errorLabel = label;
        handler.post(new ErrorTask(context, entity));
    }

    public void onResume(Context context) {
        // Remembers the resumed activity's class name so that onPause can tell whether the pausing
        // activity is the one resumed last.
        SdkConfig.accountId = context.getClass().getName();
        handler.post(new SessionStarter(context.getApplicationContext()));
    }

    public void onPause(final Context context) {
        // Example: if B's onResume ran after A's, accountId holds B, so a later pause of A is only
        // logged and no PagePauseTask is posted.
        boolean refresh = context.getClass().getName().equals(SdkConfig.accountId);
        if (!refresh) {
            Logger2.debug("Collector", "onPause called without context from corresponding onResume");
        } else {
            handler.post(new PagePauseTask(context));
        }
    }

    public void onPageStart(final String pageName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    EventEntity entity = new EventEntity(pageName);
                    entity.type = "page";
                    // Wall-clock time records when the page began; elapsedRealtime is kept
                    // separately so that clock changes don't affect the duration.
                    entity.startTs = System.currentTimeMillis();
                    entity.localStartTs = SystemClock.elapsedRealtime();
                    pageStack.push(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.post(task);
    }

    public void onPageEnd(final String pageName) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the top of the stack can end: after starting "a" and then "b", ending
                    // "a" finds "b" on top, logs, and leaves both pages open.
                    boolean matched = !pageStack.isEmpty() && pageStack.peek().idString.equals(pageName);
                    if (matched) {
                        EventEntity entity = pageStack.pop();
                        entity.sid = SdkConfig.sessionId;
                        entity.durationLong = SystemClock.elapsedRealtime() - entity.localStartTs;
                        // Tags the page with the uid that bindUser stored, but only while a user
                        // is bound.
                        if (SdkConfig.isSending && !TextUtils.isEmpty(SdkConfig.channel)) {
                            entity.uid = SdkConfig.channel;
                        }
                        CacheStore.addEvent(context, entity);
                    } else {
                        Logger2.debug("Collector", "onPageEnd called without '" + "PageName" + "' from corresponding onPageStart");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        handler.post(task);
    }

    public void freeLog(JSONObject param, boolean realTime) {
        handler.post(new LogSendTask(context, param, realTime));
    }


    public void flush() {
        handler.post(new DataSender(context));
    }

    public void updateCustomConfig(OnlineConfigListener listener) {
        handler.post(new OnlineConfigTask2(context, listener, "custom"));
    }

    private void checkSystemConfig() {
        try {
            SharedPreferences preferences = CacheStore.getStatePreferences(context);
            if (preferences != null) {
                long lastCheckTs = preferences.getLong("last_check_time", 0);
                // With no stored check time, the default 0 makes the difference equal to the
                // current epoch millis, so a config fetch is posted unless maxDataAge is larger
                // than that.
                if (System.currentTimeMillis() - lastCheckTs > SdkConfig.maxDataAge) {
                    handler.post(new SysConfigTask(context, null, "client_android"));
                }
            }
        } catch (Exception e) {
            Logger2.error("Collector", "check system config error " + e.toString());
        }
    }

    public void onKillProcess(Context context) {
        handler.post(new DataSender(context));
    }

    /**
     * Static, so it holds no reference to the EventCollector instance; it keeps its own
     * application context for the periodic work.
     */
    static class CollectorHandler extends Handler {
        private Context context;

        public CollectorHandler(Context context, Looper looper) {
            super(looper);
            this.context = context;
        }

        @Override
        public void handleMessage(Message m) {
            if (null == m){
                return;
            }
            switch (m.what) {
                case 1:
                    runPeriodicTask();
                    break;
                default:
                    break;
            }
        }

        private void runPeriodicTask() {
            long nowTime = System.currentTimeMillis();

            SharedPreferences preferences = CacheStore.getStatePreferences(context);
            if (preferences != null) { //没有记录开始时间时，保存本次的时长和结束时间
                long lastStartMillis = preferences.getLong(DataKeys.START_MILLIS, -1);
                // A negative start time means none is recorded; in that case the time since
                // SdkConfig.lastResumeMillis is saved as the duration and the current time as the
                // end time.
                if (lastStartMillis < 0) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong(DataKeys.DURATION, nowTime - SdkConfig.lastResumeMillis);
                    editor.putLong(DataKeys.END_MILLIS, nowTime);
                    editor.apply();
                }
            }

            EventTimer.flushEvents(context);

            // Sending the same what=1 message again keeps the two-minute loop going for as long as
            // the looper runs.
            sendMessageDelayed(obtainMessage(1), 1000 * 60 * 2);
        }
    }
}
