/*
 * Runs the collector's background work as a lazily created singleton. start creates a
 * HandlerThread, registers a receiver for connectivity and Wi-Fi state broadcasts, and posts a
 * device-info message after 5 seconds. Those broadcasts post messages 2 and 3 to the handler. When
 * the network is available, the handler starts a scan thread that walks each log type's cache
 * directory and uploads every file with CacheUploadTask. Live records from send, and small cached
 * files, go through a single-thread executor, so they upload one at a time in submission order.
 */
package com.iflytek.collector.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.collector.common.config.GlobalConfig;
import com.iflytek.collector.common.upload.CacheUploadTask;
import com.iflytek.collector.common.upload.MergeUploadTask;
import com.iflytek.collector.common.device.DeviceUtils2;
import com.iflytek.collector.common.device.Logger2;
import com.iflytek.collector.common.device.NetworkUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CollectorManager {
    /**
     * Directory names under the files directory, scanned in this order; they match the layout
     * CacheFileUtils.getCacheFilePath builds.
     */
    private static final String[] logTypes = {"freelog", "testfreelog", "salog", "testsalog"};
    private Context context = null;
    private Handler handler;
    private static volatile CollectorManager instance = null;
    /**
     * A single worker thread, so uploads queued here never run in parallel with each other.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean receiverRegistered;
    /**
     * Set on the handler thread and cleared by the scan thread, which is why it is volatile.
     */
    private volatile boolean scanning;

    private CollectorManager() {
    }

    void start(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("Iflytek_Collector");
        thread.start();
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        initDeviceInfoProxy();
                        break;
                    case 2:
                    case 3:
                        if (NetworkUtil.isNetworkAvailable(CollectorManager.this.context)) {
                            Logger2.info("Collector", "network is available");
                            scanCache();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The handler is built before the receiver is registered because onConnectivityChanged
        // posts to it.
        registerNetworkReceiver(this.context);
        Message deviceInfoMsg = handler.obtainMessage(1);
        handler.sendMessageDelayed(deviceInfoMsg, 5000L);
    }

    /**
     * 通过反射调用 DeviceInfoProxy.getProxy(context).setAppId(appKey)，非调试模式下执行
     */
    private void initDeviceInfoProxy() {
        if (!GlobalConfig.debugEnabled) {
            try {
                Class<?> clazz = Class
                        .forName("com.iflytek.collector.light.proxy.DeviceInfoProxy");
                Method getProxy = clazz.getMethod("getProxy", Context.class);
                Object proxy = getProxy.invoke(null, context);
                Method setAppId = clazz.getMethod("setAppId", String.class);
                setAppId.invoke(proxy, DeviceUtils2.getAppKey(context));
            } catch (Throwable e) {
                Logger2.error("Collector",
                        "exec iData extension error: " + e.toString());
            }
        }
    }

    /**
     * Only called from the handler thread, so no other caller of this method races the check and
     * set of scanning.
     */
    private void scanCache() {
        if (scanning) {
            Logger2.info("Collector", "is scanning now, return");
            return;
        }
        scanning = true;
        new Thread() {
            public void run() {
                // Runs off the handler thread, so the long walk, with its sleeps and inline
                // uploads, does not block later messages.
                sendFromDir(context.getFilesDir().getPath());
                scanning = false;
            }
        }.start();
    }

    /**
     * Double-checked locking; the volatile field lets other threads see a fully built instance.
     */
    public static CollectorManager getInstance() {
        if (instance == null) {
            synchronized (CollectorManager.class) {
                if (instance == null) {
                    instance = new CollectorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the context stored by start, which is null if start has not run.
     */
    public void send(Map<String, String> headerParams, JSONObject json, String logType) {
        executor.execute(new MergeUploadTask(context, headerParams, json, logType));
    }

    private void registerNetworkReceiver(Context context) {
        if (context != null) {
            // Prevents a second registration, which would deliver each broadcast twice.
            if (receiverRegistered) {
                return;
            }
            // start sets context before calling this, so the application context is used only as
            // a fallback.
            if (this.context == null) {
                this.context = context.getApplicationContext();
            }
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            this.context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onConnectivityChanged(intent);
                }
            }, filter);
            receiverRegistered = true;
            Logger2.debug("Collector", "receiver register success.");
        }
    }

    private void onConnectivityChanged(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Posts at once, with no delay and no removal of earlier messages.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger2.debug("Collector", "network state change.");
            Message message = handler.obtainMessage(2);
            handler.sendMessage(message);
        } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra && parcelableExtra instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                if (networkInfo.isConnected()) {
                    Logger2.info("Collector", " wifi is connected");
                    // Dropping any pending message first means several connect broadcasts within 3
                    // seconds lead to a single scan.
                    handler.removeMessages(3);
                    Message message = handler.obtainMessage(3);
                    handler.sendMessageDelayed(message, 3000);
                }
            }
        }
    }

    private void sendFromDir(String cachePath) {
        for (String logType : logTypes) {
            File dirFile = new File(cachePath + "/" + logType);
            sendDirectory(logType, dirFile);
        }
    }

    /**
     * The inline path runs on the scan thread, so a large file holds up the loop until it
     * finishes. A file of exactly maxCacheSize bytes goes to the executor.
     */
    private void sendFile(File file, String logType) {
        // 大文件在当前线程直接上传，其余交给单线程池
        if (file.length() > GlobalConfig.maxCacheSize) {
            new CacheUploadTask(context, file, logType).run();
        } else {
            executor.execute(new CacheUploadTask(context, file, logType));
        }
    }

    private void sendDirectory(String type, File dirFile) {
        if (!dirFile.exists()) {
            return;
        }
        File[] files = CacheFileUtils.listCacheFiles(dirFile);
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.exists() && f.isFile()) {
                    // Checked before every file; losing the network returns early and skips
                    // deleting the directory.
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Logger2.info("Collector", "network is invalid, stop send");
                        return;
                    }
                    sendFile(f, type);
                    // Pauses 200 ms between files.
                    SystemClock.sleep(200);
                }
            }
        }
        // File.delete removes a directory only when it is empty, so the directory stays while any
        // cache file remains, including files still queued on the executor.
        dirFile.delete();
    }
}
