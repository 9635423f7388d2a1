package com.iflytek.autoupdate.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.autoupdate.IFlytekDownloadService;
import com.iflytek.autoupdate.util.UpdateParams;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek update library's app-side download manager
 * (com.iflytek.autoupdate.download.DownloadManager): starts package downloads in
 * IFlytekDownloadService (saved under the app's files, "iflytek_download"), answers what is known
 * of a download, installs a package, and passes the service's events to registered callbacks.
 */
public final class DownloadManager {

    /** What a registered party hears of downloads. */
    public interface ServiceLifecycleHelper {
        void onError(int errorCode, Intent intent);

        void onStart(Intent intent);

        void onDownloadEvent(Intent intent);
    }

    private static DownloadManager instance;
    private final Context context;
    private final Map<String, ServiceLifecycleHelper> callbacks = new LinkedHashMap<>();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void registerCallback(String tag, ServiceLifecycleHelper callback) {
        callbacks.put(tag, callback);
    }

    /** Starts downloading params "url" (title, md5 and type as given) as a new task. */
    public void startDownload(UpdateParams params) {
        String url = params.get("url");
        String name = Uri.parse(url).getLastPathSegment();
        File folder = new File(context.getFilesDir(), "iflytek_download");
        folder.mkdirs();
        Intent intent = new Intent(context, IFlytekDownloadService.class);
        intent.putExtra("com.iflytek.download.action", 1);
        intent.putExtra("url", url);
        intent.putExtra("file_path", new File(folder, name == null ? "update.apk" : name).getAbsolutePath());
        intent.putExtra("title", params.get("title"));
        intent.putExtra("md5", params.get("md5"));
        intent.putExtra("type", parseInt(params.get("type")));
        intent.putExtra("foreground", true);
        context.startService(intent);
        for (ServiceLifecycleHelper callback : callbacks.values()) {
            callback.onStart(intent);
        }
    }

    /** The stored task for the address, or null. */
    public DownloadInfo getDownloadInfo(String url) {
        return DownloadManager2.init(context, context.getPackageName(), false).getStorage().queryByUrl(url);
    }

    public void install(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    void dispatchEvent(Intent intent) {
        for (ServiceLifecycleHelper callback : callbacks.values()) {
            callback.onDownloadEvent(intent);
        }
    }

    void dispatchError(int errorCode, Intent intent) {
        for (ServiceLifecycleHelper callback : callbacks.values()) {
            callback.onError(errorCode, intent);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
