package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.content.Intent;

/**
 * 打开第三方应用
 */
public class APPIntentUtil {

    private final Context context;

    public APPIntentUtil(Context context) {
        this.context = context;
    }

    /**
     * 按包名打开应用的启动页；未安装时返回 false
     */
    public boolean openApp(String packageName) {
        if (StringUtils.isBlank(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName.trim());
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
