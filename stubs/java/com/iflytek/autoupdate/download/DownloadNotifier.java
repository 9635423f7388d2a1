package com.iflytek.autoupdate.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.List;

/**
 * Stand-in for the iFlytek update library's download notifications
 * (com.iflytek.autoupdate.download.DownloadNotifier): one notification per task showing its title
 * and progress, replaced by a "finished" notice at the end.
 */
public class DownloadNotifier {
    private static final int BASE_ID = 12000;
    private final Context context;
    private final NotificationManager manager;

    public DownloadNotifier(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void update(DownloadInfo info) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(info.getTitle())
                .setOngoing(info.getStatus() < 3);
        if (info.getStatus() == 5) {
            builder.setContentText("下载失败").setOngoing(false);
        } else if (info.getStatus() == 4) {
            builder.setContentText("已暂停").setOngoing(false);
        } else {
            builder.setProgress(100, info.getPercent(), info.getStatus() < 2);
        }
        manager.notify(BASE_ID + (int) info.getId(), builder.build());
    }

    public void notifyFinish(DownloadInfo info) {
        manager.notify(BASE_ID + (int) info.getId(), new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(info.getTitle())
                .setContentText("下载完成")
                .build());
    }

    public void showAll(List<DownloadInfo> tasks) {
        for (DownloadInfo task : tasks) {
            update(task);
        }
    }

    public void cancel(long id) {
        manager.cancel(BASE_ID + (int) id);
    }

    public void cancelAll() {
        manager.cancelAll();
    }
}
