package cn.org.bjca.signet.component.core.utils;

import android.content.Context;

/**
 * Stand-in for BJCA signet SDK's settings helper (cn.org.bjca.signet...utils.PreferenceUtil): text
 * values in the SDK's own preferences.
 */
public final class PreferenceUtil {

    private PreferenceUtil() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("bjca_signet", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("bjca_signet", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
