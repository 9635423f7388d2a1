/*
 * Installs a process-wide uncaught exception handler. When SdkConfig.enableDeviceInfo is set, it
 * stores the Java stack trace as a crash ErrorEntity. It always records the current page path,
 * then passes the exception to the handler that was installed before it. init builds the single
 * instance once. The constructor keeps the earlier default handler and puts this one in its place.
 */
package com.iflytek.idata.util;

import android.content.Context;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.task.PagePauseTask;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {


    private static CrashHandler instance;
    //系统默认的异常处理器
    private Thread.UncaughtExceptionHandler defaultHandler;
    //程序的Context对象
    private Context appContext;

    private CrashHandler(Context context) {
        // The earlier handler and the application context are stored only on this path, alongside
        // the installation itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            this.appContext = context.getApplicationContext();
        }
    }

    public static void init(Context context) {
        // Only the first call installs the handler; later calls, even with another context, do
        // nothing.
        if (instance == null) {
            instance = new CrashHandler(context);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        if (SdkConfig.enableDeviceInfo) {
            String errors = getStackTrace(ex);
            ErrorEntity error = new ErrorEntity();
            // Punctuation is stripped from the trace, so "at a.B.c(B.java:10)" is stored as "at
            // a.B.cB.java10".
            error.msg = AndroidUtils.removeSpecialChars(errors);
            error.errorType = "crash";
            CacheStore.addError(appContext, error);
        }
        //保存崩溃时页面路径
        new PagePauseTask(appContext).recordPause();
        // Passing the exception on lets the earlier handler carry on; with none, this method just
        // returns and the thread ends.
        if (defaultHandler != null) {
            //将捕获的异常交由默认异常处理器处理
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Returns null for a null throwable, otherwise the full printed trace including causes.
     */
    private String getStackTrace(Throwable t) {
        if (t == null) {
            return null;
        }
        PrintWriter pw = null;
        String result = null;
        try {
            StringWriter sw = new StringWriter();
            pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.close();
            result = sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
