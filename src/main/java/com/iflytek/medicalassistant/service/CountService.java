/*
 * Keeps the analytics uploader running for as long as this service lives. The static helpers send
 * an intent for the count_service action to start or stop it. onCreate starts IFlyAnalyticsManager
 * uploading to SysCode.getLogAddr(), and onDestroy stops the uploader before the service is torn
 * down.
 */
package com.iflytek.medicalassistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.logger.UnicLog;
import com.iflytek.medicalassistant.util.SysCode;

public class CountService extends Service
{
    private static final String TAG = CountService.class.getSimpleName();

    private static final String SERVICE_ACTION = "com.iflytek.analytics.count_service";

    public static void startService(Context ctx)
    {
        Intent intent = new Intent(SERVICE_ACTION);
        // Setting the package limits the action to components of this app, so no other installed
        // app can receive the intent.
        intent.setPackage(ctx.getPackageName());
        ctx.startService(intent);
    }

    public static void stopService(Context ctx)
    {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(ctx.getPackageName());
        ctx.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        IFlyAnalyticsManager.getInstance().startUpload(SysCode.getLogAddr());
        UnicLog.i(TAG, "启动上传service");
    }

    @Override
    public void onDestroy()
    {
        IFlyAnalyticsManager.getInstance().stopUpload();
        super.onDestroy();
        UnicLog.i(TAG, "停止上传service");
    }
}
