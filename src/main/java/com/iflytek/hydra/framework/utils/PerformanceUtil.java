/*
 * Waits for a named activity to reach the top of the running task by polling on one background
 * thread. It calls the listener when the name matches.
 */
package com.iflytek.hydra.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.iflytek.hydra.framework.HydraLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PerformanceUtil {
	Context context;
	public PerformanceUtil(Context context){
		this.context = context;
	}

	/**
	 * 等待activtiy创建完毕
	 */
	public void waitActivityCreate(final String activityName, final long timeout, final ActivityCreateListener createListener){
		// 单线程，串行执行
		ExecutorService exeServ = Executors.newSingleThreadExecutor();
		exeServ.submit(new Runnable() {
			@Override
			public void run() {
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				long useTime = 0;
				// The timeout is counted in 10 ms sleeps, not wall time. A timeout of 100 allows
				// ten checks, and if none matches, the listener is never called.
				while(useTime < timeout) {
					// 获取最顶层activity的名字
					String topActivity = am.getRunningTasks(1).get(0).topActivity.getShortClassName();
					// activityName must match getShortClassName, which drops the app's package
					// prefix, e.g. ".MainActivity".
					if(topActivity.equals(activityName)){
						createListener.onActivityCreated();
						break;

					}else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							HydraLog.e(e);
						}
						useTime += 10;

						continue;
					}
				}
			}
		});
		// shutdown lets the submitted polling task finish. The method itself returns at once, and
		// the listener runs on the worker thread.
		exeServ.shutdown();
	}

	public interface ActivityCreateListener {
		public void onActivityCreated();
	}
}
