/*
 * Runs the analytics upload for as long as the service exists: onCreate starts uploading to the
 * address from SysCode and onDestroy stops it, while the static helpers start or stop the service
 * by its action name.
 */
package com.iflytek.medicalassistant.ui.home.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.logger.UnicLog;
import com.iflytek.medicalassistant.config.SysCode;

/**
 * 用于上传统计日志的service
 */
public class CountService extends Service {
	private static final String TAG = CountService.class.getSimpleName();
	//Service的action
	private static final String SERVICE_ACTION = "com.iflytek.analytics.count_service";

	public static void startService(Context context) {
		// Setting the package limits the action to this app, which Android requires for service
		// intents that name only an action.
		Intent service = new Intent(SERVICE_ACTION);
		service.setPackage(context.getPackageName());
		context.startService(service);
	}

	public static void stopService(Context context) {
		Intent service = new Intent(SERVICE_ACTION);
		service.setPackage(context.getPackageName());
		context.stopService(service);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means this service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IFlyAnalyticsManager.getInstance().startUpload(SysCode.getLogAddr());
		UnicLog.i(TAG, "启动上传service");
	}

	@Override
	public void onDestroy() {
		IFlyAnalyticsManager.getInstance().stopUpload();
		super.onDestroy();
		UnicLog.i(TAG, "停止上传service");
	}

}
