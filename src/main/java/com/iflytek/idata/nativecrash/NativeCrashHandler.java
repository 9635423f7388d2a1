/*
 * Bridges native crashes into the SDK's error cache. start loads and initialises the native
 * collector with this object as the callback. Native code later calls onNativeCrash with a signal,
 * a native stack and a thread name. onNativeCrash builds a text report from the build fingerprint,
 * the local time, the native stack and, when a live thread has that name, its Java stack. It
 * stores the report as a crash_native ErrorEntity when SdkConfig.enableNetwork is set, records the
 * page path and then waits half a second.
 */
package com.iflytek.idata.nativecrash;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.EventCollector;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.task.PagePauseTask;
import com.iflytek.idata.util.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Native 崩溃处理器
 */
public class NativeCrashHandler implements NativeCrashCallback {

    private static final String TAG = NativeCrashHandler.class.getSimpleName();
    private static final int MAX_STACK_SIZE = 20000;  //堆栈最大大小
    private static final String TAG_JAVA_STACK = "java stack:\n";

    private Context context;

    public NativeCrashHandler(Context context) {
        super();
        this.context = context;
    }

    public void start() {
        // Throwable is caught because a failed library load raises Errors such as
        // UnsatisfiedLinkError, not Exceptions; the failure is reported as a "system" error and
        // the app carries on without native crash capture.
        try {
            NativeCrashCollect.initCollector(context, this);
            Logger2.info(TAG, "start | loadLibrary finished");
        } catch (Throwable e) {
            //上报错误信息
            EventCollector.getInstance().reportError("system", e.getMessage(), String.valueOf(e.getCause()));
            Logger2.error(TAG, "start | NativeCrashCollect.loadLibrary error" + e);
        }
    }

    @Override
    public void onNativeCrash(String signal, String crashStack, String threadName) {
        StringBuilder stringBuilder = new StringBuilder();
        // Formats in the device's default locale and time zone, so the time line reads like
        // "2000-01-01 12:00:00" in local time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        stringBuilder.append("Build fingerprint: ").append(Build.FINGERPRINT).append('\n');
        stringBuilder.append("time: ").append(dateFormat.format(new Date())).append('\n');
        if (!TextUtils.isEmpty(crashStack)) {
            stringBuilder.append(crashStack);
        }
        // The Java stack is looked up by name among the threads still alive, so an empty or
        // unknown name leaves the report with only the native part.
        String threadStack = getThreadStack(threadName);
        if (!TextUtils.isEmpty(threadStack)) {
            stringBuilder.append(TAG_JAVA_STACK).append(threadStack);
        }
        //开关开启时记录native崩溃信息
        if (SdkConfig.enableNetwork) {
            ErrorEntity error = new ErrorEntity();
            error.errorType = "crash_native";
            error.msg = stringBuilder.toString();
            // The report is kept only when the switch is on, but the page pause below is recorded
            // either way.
            CacheStore.addError(context, error);
        }
        //保存崩溃时页面路径
        new PagePauseTask(context).recordPause();
        // Holds this callback for 500 ms before control returns to the native caller.
        SystemClock.sleep(500);
    }

    /**
     * Returns null for an empty name or when no live thread has that name, and an empty string
     * when the matching thread has no stack array. With duplicate names, whichever match the map
     * yields first is used.
     */
    private static String getThreadStack(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            return null;
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (threadName.equals(thread.getName())) {
                StackTraceElement[] stackTrace = entry.getValue();
                StringBuilder stringBuilder = new StringBuilder();
                if (stackTrace != null) {
                    for (StackTraceElement traceElement : stackTrace) {
                        // The size is checked before each append, so the text can pass the limit
                        // by one frame. For example, at 19,990 characters a 60-character frame is
                        // still added, giving 20,050, and the marker is added on the next pass.
                        // The marker appears only when frames remain past that point.
                        if (stringBuilder.length() >= MAX_STACK_SIZE) {
                            stringBuilder.append("\n[Stack over limit size :").append(MAX_STACK_SIZE).append(" , has been cutted !]");
                            break;
                        } else {
                            stringBuilder.append(traceElement.toString()).append('\n');
                        }
                    }
                }

                return stringBuilder.toString();
            }
        }

        return null;
    }
}
