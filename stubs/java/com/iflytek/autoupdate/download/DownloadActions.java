package com.iflytek.autoupdate.download;

/**
 * Stand-in for the iFlytek update library's download event names
 * (com.iflytek.autoupdate.download.DownloadActions).
 */
public final class DownloadActions {
    public static final String ACTION_STARTED = "com.iflytek.download.started";
    public static final String ACTION_RUNNING = "com.iflytek.download.running";
    public static final String ACTION_PENDING = "com.iflytek.download.pending";
    public static final String ACTION_REMOVED = "com.iflytek.download.removed";
    public static final String ACTION_STOPPED = "com.iflytek.download.stopped";
    public static final String ACTION_SUCCEEDED = "com.iflytek.download.succeeded";
    public static final String ACTION_COMPLETED = "com.iflytek.download.completed";
    public static final String ACTION_ENDED = "com.iflytek.download.ended";

    private DownloadActions() {
    }
}
