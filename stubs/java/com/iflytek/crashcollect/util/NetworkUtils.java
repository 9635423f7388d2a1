package com.iflytek.crashcollect.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.iflytek.crashcollect.util.network.NetworkType;

/**
 * Stand-in for the crash collector's network helpers (iFlytek's library, not served): the network
 * in use, once the collector has handed over its context (null before).
 */
public class NetworkUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static NetworkInfo getNetworkInfo() {
        if (appContext == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        if (active == null || !active.isConnected()) {
            return new NetworkInfo(NetworkType.NONE, null);
        }
        if (active.getType() == ConnectivityManager.TYPE_WIFI) {
            return new NetworkInfo(NetworkType.WIFI, null);
        }
        if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
            return new NetworkInfo(NetworkType.MOBILE, active.getExtraInfo());
        }
        return new NetworkInfo(NetworkType.UNKNOWN, null);
    }

    /** A network's kind and, on a mobile network, its access point. */
    public static class NetworkInfo {

        public final NetworkType type;
        private final String apn;

        NetworkInfo(NetworkType type, String apn) {
            this.type = type;
            this.apn = apn;
        }

        /** The access point name of a mobile network, else the kind (e.g. "WIFI"). */
        public String getApn() {
            return apn != null && apn.length() > 0 ? apn : type.name();
        }
    }
}
