/* Stand-in for com.aspsine.multithreaddownload.CallBack of MultiThreadDownload (not served): what
 * DownloadManager reports about one download, on the main thread. */
package com.aspsine.multithreaddownload;

public interface CallBack {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
