package com.iflytek.autoupdate.network.callback;

import com.iflytek.autoupdate.network.request.DownloadRequest2;

/**
 * Stand-in for the iFlytek update library's request listener
 * (com.iflytek.autoupdate.network.callback.DownloadListener2).
 */
public interface DownloadListener2 {
    void onStart(long totalBytes, String mimeType, String newPath, String eTag, DownloadRequest2 request);

    void onProgress(long currentBytes, int percent, DownloadRequest2 request);

    void onFinish(String filename, DownloadRequest2 request);

    void onError(int errorCode, String message, DownloadRequest2 request);
}
