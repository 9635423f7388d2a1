package com.iflytek.medicalassistant.widget;

import android.content.Context;

/**
 * 两个按钮的提示框：第三个参数的按钮回调 onDoubleRightClick，第四个参数的按钮回调 onDoubleLeftClick
 */
public abstract class NewCustomDialog extends CustomDialog {

    public NewCustomDialog(Context context, String tipText, String rightTitle, String leftTitle) {
        super(context, tipText, rightTitle, leftTitle);
    }
}
