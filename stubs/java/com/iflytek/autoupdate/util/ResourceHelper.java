package com.iflytek.autoupdate.util;

import android.content.Context;

/**
 * Stand-in for the iFlytek update library's resource lookup (com.iflytek.autoupdate.util.ResourceHelper):
 * the host app's ids and layouts by name (0 when absent).
 */
public final class ResourceHelper {
    private static ResourceHelper instance;
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public int getLayout(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
