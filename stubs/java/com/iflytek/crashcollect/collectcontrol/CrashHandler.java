package com.iflytek.crashcollect.collectcontrol;

import android.content.Context;
import android.content.Intent;

import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect;
import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollectImpl;
import com.iflytek.crashcollect.crashdata.CrashDataManager;
import com.iflytek.crashcollect.crashdata.CrashDataManagerImpl;
import com.iflytek.crashcollect.crashdata.CrashEntity;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.crashupload.config.ServerUrlConfig;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.userstrategy.UserStrategyInfo;
import com.iflytek.crashcollect.util.NetworkUtils;
import com.iflytek.crashcollect.util.network.NetworkType;
import com.iflytek.crashcollect.util.text.StringUtils2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the crash collector's handler (iFlytek's library, not served). From start on it
 * catches the app's uncaught Java exceptions (when the strategy allows): each is filled with the
 * environment and written to the crash cache before the previous handler ends the process; the next
 * start stores it. A caught exception posted by the app is stored at once. Uploads go through the
 * request the app handed in, to the server address it set; there is none by default. (Native and
 * ANR monitoring need the library's native parts and are not done.)
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private BaseEnvironmentCollect environment;
    private CrashDataManager dataManager;
    private CrashUpLoadRequest request;
    private Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        this.context = context;
        NetworkUtils.init(context);
    }

    public void start(CrashUpLoadRequest request) {
        this.request = request;
        environment = new BaseEnvironmentCollectImpl(context);
        dataManager = new CrashDataManagerImpl(context, true);
        if (UserStrategy.getUserStrategyInfo().enableJavaCrashMonitor) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void stop() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        worker.shutdown();
    }

    public void setUid(String uid) {
        UserStrategy.setUid(uid);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            collect(CrashInfo.JAVA_CRASH, thread, e);
        } catch (Throwable ignored) {
            // the app's crash goes on to the previous handler whatever happens here
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }

    public void postCatchedException(Throwable e) {
        if (e != null) {
            collect(CrashInfo.CATCH_EXCEPTION, Thread.currentThread(), e);
            dataManager.checkCache();
        }
    }

    private void collect(int type, Thread thread, Throwable e) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        CrashInfo crash = new CrashInfo(type, stack.toString().trim().replace("\n", "!@#"), e.getMessage(),
                thread.getId(), thread.getName());
        crash.exname = e.getClass().getName();
        environment.fillBasicCrashInfo(crash);
        dataManager.addCrash(crash);
    }

    /** Sends the stored crashes not uploaded yet, in the background, as far as the strategy allows. */
    public void triggerUpload() {
        final UserStrategyInfo info = UserStrategy.getUserStrategyInfo();
        final String url = ServerUrlConfig.getServerUrl();
        if (request == null || !info.enableUpload || info.collectNotUpload || StringUtils2.isEmpty(url)) {
            return;
        }
        NetworkUtils.NetworkInfo network = NetworkUtils.getNetworkInfo();
        final boolean wifi = network != null && network.type == NetworkType.WIFI;
        if (info.uploadOnlyWifi && !wifi) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                dataManager.checkCache();
                List<CrashEntity> crashes = dataManager.getUnUploadCrashs(wifi ? info.maxDatasByWifi : info.maxDatasByMobile);
                if (crashes != null && !crashes.isEmpty() && request.upload(url, crashes)) {
                    for (CrashEntity crash : crashes) {
                        crash.state = CrashEntity.STATE_UPLOADED;
                        dataManager.update(crash);
                    }
                }
            }
        });
    }

    /** Answers with all stored crashes, as the broadcast "package.action_crash_list". */
    public void startGetAllCrash() {
        dataManager.checkCache();
        List<CrashEntity> crashes = dataManager.getAllCrashs();
        Intent intent = new Intent(context.getPackageName() + ".action_crash_list");
        intent.setPackage(context.getPackageName());
        intent.putParcelableArrayListExtra("extra_crash_list",
                crashes == null ? new ArrayList<CrashEntity>() : new ArrayList<>(crashes));
        context.sendBroadcast(intent);
    }

    /** Stores the crashes still in the cache. */
    public void flush() {
        dataManager.checkCache();
    }
}
