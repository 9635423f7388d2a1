package com.iflytek.medicalassistant.login.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录界面的输入框
 */
public class HWEditText extends EditText {

    public HWEditText(Context context) {
        super(context);
    }

    public HWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
