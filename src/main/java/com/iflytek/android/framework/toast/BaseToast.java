package com.iflytek.android.framework.toast;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class BaseToast {

    private static Toast toast;
    private static String lastText;
    private static long lastShowTime;

    private BaseToast() {
    }

    /**
     * Shows the text unless the same text was shown less than duration milliseconds ago; a new text
     * replaces the one on screen instead of queueing behind it.
     */
    public static void showToastNotRepeat(Context context, String text, int duration) {
        long now = SystemClock.elapsedRealtime();
        if (toast != null && text != null && text.equals(lastText) && now - lastShowTime < duration) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, lengthOf(duration));
        toast.show();
        lastText = text;
        lastShowTime = now;
    }

    /**
     * A plain toast, shown every time.
     */
    public static void DefaultToast(Context context, String text, int duration) {
        Toast.makeText(context, text, lengthOf(duration)).show();
    }

    /** Android knows two lengths: 2 s (short) and 3.5 s (long). */
    private static int lengthOf(int duration) {
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
