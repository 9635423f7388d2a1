package com.iflytek.android.framework.util;

import android.content.Context;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp to pixels at the display density of the context; not rounded, callers cast.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
