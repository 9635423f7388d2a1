package com.iflytek.medicalassistant.widget.floatview;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限检查
 */
public class FloatPermissionManager {

    private static FloatPermissionManager instance;

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            instance = new FloatPermissionManager();
        }
        return instance;
    }

    /**
     * 是否已允许显示悬浮窗（6.0 以下安装时即授予）
     */
    public boolean applyFloatWindow(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
