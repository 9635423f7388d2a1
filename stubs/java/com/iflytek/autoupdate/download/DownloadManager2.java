package com.iflytek.autoupdate.download;

import android.content.Context;

/**
 * Stand-in for the iFlytek update library's service-side manager
 * (com.iflytek.autoupdate.download.DownloadManager2): holds the task store of the process.
 */
public final class DownloadManager2 {
    private static DownloadManager2 instance;
    private final DownloadStorage storage;

    private DownloadManager2(Context context) {
        storage = new DownloadStorage(context.getApplicationContext());
    }

    public static synchronized DownloadManager2 getInstance() {
        return instance;
    }

    public static synchronized DownloadManager2 init(Context context, String packageName, boolean multiProcess) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    public DownloadStorage getStorage() {
        return storage;
    }
}
