/*
 * Hides or shows the soft keyboard for a given EditText through the system InputMethodManager,
 * looking the service up from the passed Context on each call.
 */
package com.elrolin.calendar.widget.calendar.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 设备工具类
 */
public class DeviceUtils {

    /**
     * 关闭软键盘
     */
    public static void closeSoftInput(Context context, EditText et) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the field's window token, so the EditText should already be attached to a
        // window.
        inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /**
     * 弹出软键盘
     *
     * @param et 传进当前编辑的EditText
     */
    public static void openSoftInput(Context context, EditText et) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }
}
