package com.iflytek.autoupdate.service;

import android.content.Context;

import com.iflytek.autoupdate.util.Logger2;

/**
 * Stand-in for the iFlytek update library's service bookkeeping
 * (com.iflytek.autoupdate.service.ServiceLifecycleHelper): counts the download service's stops.
 */
public final class ServiceLifecycleHelper {
    private static ServiceLifecycleHelper instance;
    private int stops;

    private ServiceLifecycleHelper() {
    }

    public static synchronized ServiceLifecycleHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLifecycleHelper();
        }
        return instance;
    }

    public synchronized void onServiceStop() {
        stops++;
        Logger2.log("ServiceLifecycleHelper", "download service stopped (" + stops + ")");
    }
}
