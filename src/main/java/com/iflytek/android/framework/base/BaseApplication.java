/*
 * Application base that keeps the application context in a static field once onCreate has run, and
 * holds the shared BASE_COLOR that BaseActivity reads, where zero leaves status bar tinting off.
 */
package com.iflytek.android.framework.base;

import android.app.Application;
import android.content.Context;

import com.iflytek.android.exception.ExceptionHandler;

/**
 * Application基类
 */
public class BaseApplication extends Application {

    public static Context iafContext;
    public static int BASE_COLOR;
    private ExceptionHandler exceptionHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        iafContext = getApplicationContext();
    }

    public void openException() {
        new ExceptionHandler().init(getApplicationContext());
    }

    public void openImmerse(int color) {
        BASE_COLOR = color;
    }
}
