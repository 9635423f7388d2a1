/* Stand-in for com.iflytek.analytics.IFlyCrashHandler of iFlytek's analytics library (not served, not in the tree). */
package com.iflytek.analytics;

import android.content.Context;

import com.iflytek.analytics.logger.FreakOut;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception as an error log ("crash", with its stack) in the analytics store,
 * then hands it to the handler that was there before.
 */
class IFlyCrashHandler implements Thread.UncaughtExceptionHandler {

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    void init(Context context) {
        mContext = context.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new FreakOut().handle(ex);
        StringWriter stack = new StringWriter();
        ex.printStackTrace(new PrintWriter(stack));
        IFlyClickAgent.log(mContext, "crash", stack.toString());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
