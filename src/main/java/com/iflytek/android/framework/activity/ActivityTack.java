package com.iflytek.android.framework.activity;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈：记录尚未销毁的activity（BaseActivity在onCreate加入，在onDestroy移除）
 */
public class ActivityTack {

    private static ActivityTack tack;
    private final List<Activity> activityList = new ArrayList<Activity>();

    private ActivityTack() {
    }

    public static synchronized ActivityTack getInstance() {
        if (tack == null) {
            tack = new ActivityTack();
        }
        return tack;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 结束某一类的所有activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
    }

    /**
     * 退出应用：结束所有activity。The process stays, so the caller may open a new screen after it.
     */
    public void appExit(Context context) {
        finishAllActivity();
    }
}
