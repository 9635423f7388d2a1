/*
 * Shows toasts through one shared Toast object, so a new message replaces the text and duration of
 * the current toast instead of queuing another. All public overloads lead to show. show runs the
 * toast on the main thread, or from another thread re-posts itself through an Activity context.
 */
package com.ixnetia.sts.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class StsToastUtil {

    /**
     * Show the toast for a long period of time.
     */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Show the toast for a short period of time.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    /**
     * Built from the application context, so this static field does not hold an Activity.
     */
    private static Toast mToast = null;

    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private static void show(final Context context, final CharSequence msg, final int duration, final Integer gravity) {
        if (null == context || null == msg) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (mToast == null) {
                mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
            } else {
                mToast.setText(msg);
                mToast.setDuration(duration);
            }
            // Once a gravity is set, it stays on the reused toast, because a null gravity leaves
            // the existing setting unchanged.
            if (null != gravity) {
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.show();
        } else if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-enters show on the UI thread, where the main-looper branch applies.
                    show(context.getApplicationContext(), msg, duration, gravity);
                }
            });
        }
    }

    public static void showToast(Context context, int msgId, int duration) {
        show(context, context.getText(msgId), duration, null);
    }

    /**
     * @see StsToastUtil#LENGTH_LONG
     */
    public static void showToastLongTime(Context context, CharSequence msg) {
        show(context, msg, LENGTH_LONG, null);
    }

    /**
     * @see StsToastUtil#LENGTH_SHORT
     */
    public static void showToastShortTime(Context context, CharSequence msg) {
        show(context, msg, LENGTH_SHORT, null);
    }

    /**
     * @param duration LENGTH_LONG or LENGTH_SHORT
     */
    public static void showToast(Context context, CharSequence msg, int duration) {
        show(context, msg, duration, null);
    }

    public static void showToast(Context context, int msgId, int duration, int gravity) {
        show(context, context.getText(msgId), duration, gravity);
    }

    public static void showToast(Context context, CharSequence msg, int duration, int gravity) {
        show(context, msg, duration, gravity);
    }

}
