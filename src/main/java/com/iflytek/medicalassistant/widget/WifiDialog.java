package com.iflytek.medicalassistant.widget;

import android.content.Context;
import android.content.Intent;

/**
 * 非 WiFi 环境下查看图片/报告前的确认框：保存用户确认后要打开的页面
 */
public abstract class WifiDialog extends CustomDialog {

    private Intent intent;

    public WifiDialog(Context context, String tipText, String confirmTitle, String cancleTitle) {
        super(context, tipText, confirmTitle, cancleTitle);
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
