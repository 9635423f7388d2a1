/*
 * Stand-in for the Hydra H5 container library's bridge.ErrorMessage (iFlytek's, not served): the text of each error code the bridge and
 * its plug-ins send. Plug-ins add their own codes with a string resource (add); the bridge's own codes have built-in texts.
 */
package com.iflytek.hydra.framework.bridge;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.IllegalFormatException;

public final class ErrorMessage {
    private static final SparseIntArray RESOURCES = new SparseIntArray();
    private static final SparseArray<String> TEXTS = new SparseArray<>();

    static {
        TEXTS.put(10007, "Activity canceled");
        TEXTS.put(20003, "Invalid parameter: %s");
        TEXTS.put(20004, "Missing parameter: %s");
        TEXTS.put(30005, "Cannot create directory: %s");
        TEXTS.put(50001, "No plugin: %s");
        TEXTS.put(50002, "No action: %s");
        TEXTS.put(60003, "Camera permission denied");
        TEXTS.put(60004, "Storage permission denied");
        TEXTS.put(99999, "%s");
    }

    private ErrorMessage() {
    }

    public static void add(int code, int stringRes) {
        RESOURCES.put(code, stringRes);
    }

    static String get(Context context, int code, Object... args) {
        int res = RESOURCES.get(code);
        String text = res != 0 && context != null ? context.getString(res) : TEXTS.get(code, "Error " + code);
        try {
            return args == null || args.length == 0 ? text : String.format(text, args);
        } catch (IllegalFormatException e) {
            return text;
        }
    }
}
