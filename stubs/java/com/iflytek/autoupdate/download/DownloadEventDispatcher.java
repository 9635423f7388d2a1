package com.iflytek.autoupdate.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the iFlytek update library's event dispatch
 * (com.iflytek.autoupdate.download.DownloadEventDispatcher): turns task changes into intents
 * (action, "id", "url", "download_percent", "file_path") and hands them, on the main thread, to
 * the callbacks registered with DownloadManager.
 */
public class DownloadEventDispatcher {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadEventDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void notifyPending(DownloadInfo info) {
        event(DownloadActions.ACTION_PENDING, info);
    }

    public void notifyRunning(DownloadInfo info) {
        event(DownloadActions.ACTION_RUNNING, info);
    }

    public void notifyStarted(DownloadInfo info) {
        event(DownloadActions.ACTION_STARTED, info);
    }

    public void notifyProgress(DownloadInfo info) {
        event(DownloadActions.ACTION_RUNNING, info);
    }

    public void notifySuccess(DownloadInfo info) {
        event(DownloadActions.ACTION_SUCCEEDED, info);
    }

    public void notifyStopped(DownloadInfo info) {
        event(DownloadActions.ACTION_STOPPED, info);
    }

    public void notifyDeleted(DownloadInfo info) {
        event(DownloadActions.ACTION_REMOVED, info);
    }

    public void notifyAllStopped() {
        event(DownloadActions.ACTION_STOPPED, null);
    }

    public void notifyAllDeleted() {
        event(DownloadActions.ACTION_REMOVED, null);
    }

    public void notifyFailed(DownloadInfo info) {
        final int code = info.getErrorCode();
        final Intent intent = intent(null, info);
        main.post(() -> DownloadManager.getInstance(context).dispatchError(code, intent));
    }

    public void notifyError(int errorCode, long id) {
        DownloadInfo info = new DownloadInfo();
        info.setId(id);
        DownloadStorage storage = DownloadManager2.init(context, context.getPackageName(), false).getStorage();
        DownloadInfo stored = storage.query(id);
        info.setUrl(stored == null ? null : stored.getUrl());
        info.setErrorCode(errorCode);
        notifyFailed(info);
    }

    private void event(String action, DownloadInfo info) {
        final Intent intent = intent(action, info);
        main.post(() -> DownloadManager.getInstance(context).dispatchEvent(intent));
    }

    private static Intent intent(String action, DownloadInfo info) {
        Intent intent = action == null ? new Intent() : new Intent(action);
        if (info != null) {
            intent.putExtra("id", info.getId());
            intent.putExtra("url", info.getUrl());
            intent.putExtra("download_percent", info.getPercent());
            intent.putExtra("file_path", info.getFilePath());
        }
        return intent;
    }
}
