/*
 * Shared string keys for JS event parameters and local resource paths, plus a two-way mapping
 * between the "backbutton" key name and Android's back key code.
 */
package com.iflytek.hydra.framework;

import android.os.Environment;
import android.view.KeyEvent;

public class HydraConstants {
    //物理按键
    public final static String KEY_STRING_BACK = "backbutton";

    public static int getKeyCode(String key) {
        if (KEY_STRING_BACK.equals(key)) {
            return KeyEvent.KEYCODE_BACK;
        }
        // Any name other than "backbutton" gives -1 as an unknown marker. In the other direction,
        // getKeyStr returns null for any code except KEYCODE_BACK.
        return -1;
    }

    public static String getKeyStr(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return KEY_STRING_BACK;
            default:
                return null;
        }
    }

    //Hydra本地资源的根目录
    public static final String RESOURCE_PREFIX = "hydra";

    //事件类型
    public static final String EVENT_TYPE_KEY = "KeyEvent";
    public static final String EVENT_TYPE_TOUCH = "TouchEvent";

    //参数
    public static final String PARAM_EVENT_TYPE = "EventType";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_KEYCODE = "keycode";
    public static final String PARAM_EVENT_VALUE = "EventValue";

    //文件相关的常量
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Built once at class load from the external storage root. ROOT_PATH ends with a slash and
     * DEX_OPTIMIZED_PATH does not, so callers must add their own separator to the dex path.
     */
    public static final String ROOT_PATH = SDCARD_PATH + "iflytek/croods/hydra/";
    public static final String DEX_OPTIMIZED_PATH = SDCARD_PATH + "iflytek/croods/hydra/dex";
}
