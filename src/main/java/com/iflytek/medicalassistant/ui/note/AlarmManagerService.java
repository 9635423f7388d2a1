/*
 * Runs as a foreground service that schedules and cancels reminder alarms, whose broadcasts
 * MyBroadcastReceiver turns into notifications. Each start posts an ongoing low-importance
 * notification and, on the first start, registers MyBroadcastReceiver for the per-minute time
 * tick. Destroying the service unregisters that receiver. Callers bind, get the instance through
 * MyBinder.getService, then call setAlarmOnStart with a wall-clock time, a text and a reminder id.
 */
package com.iflytek.medicalassistant.ui.note;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.log.LogUtil;

public class AlarmManagerService extends Service {

	private MyBroadcastReceiver searchReceiver;
	private MyBinder myBinder = new MyBinder();

	/**
	 * Binder handed to bound clients; getService returns this running service so they can call
	 * setAlarmOnStart directly.
	 */
	public class MyBinder extends Binder {
		public AlarmManagerService getService() {
			return AlarmManagerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 常驻通知栏
		// A foreground notification needs a small icon, and from Android 8 a channel.
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.mipmap.icon_alarm);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("alarm_service", "闹钟服务", NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
			builder.setChannelId(channel.getId());
		}
		Notification notification = builder.build();
	    notification.flags = Notification.FLAG_ONGOING_EVENT;
	    notification.flags |= Notification.FLAG_NO_CLEAR;
	    notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
	    // Notification id 1 belongs to the ongoing foreground notification, so each start command
	    // reposts the same one.
	    startForeground(1, notification);
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.setPriority(Integer.MAX_VALUE);
		// 只在第一次启动时注册，onDestroy 时注销
		if (searchReceiver == null) {
			searchReceiver = new MyBroadcastReceiver();
			registerReceiver(searchReceiver, filter);
		}
		// If the process is killed, the system restarts the service and redelivers the last start
		// intent.
		return START_REDELIVER_INTENT;
	}

	/**
	 * 创建闹钟
	 * @param times  unix time, ms.
	 * @param remindContent
	 */
	public void setAlarmOnStart(long times, String remindContent, int id, boolean beDeleted){
		AlarmManager alarmManager;
		Intent intent = new Intent(getApplicationContext(),
				MyBroadcastReceiver.class);
		intent.setAction("com.iflytek.medicalassistant.ui.notice.receiver");
		intent.putExtra("TIME", times);
		intent.putExtra("CONTENT", remindContent);
		intent.putExtra("ID", id);
		// The reminder id is the request code, so a later call with the same id yields a matching
		// PendingIntent: cancel removes that earlier alarm, and a new set replaces it, with
		// FLAG_UPDATE_CURRENT refreshing the extras.
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (beDeleted){
			alarmManager.cancel(sender);
		} else {
			// From KitKat on, set may be delivered late through batching, so setExact keeps the
			// reminder on time; RTC_WAKEUP reads times as wall-clock milliseconds and wakes the
			// device.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, times, sender);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, times, sender);
			}
		}
		LogUtil.d("ALARM", "setAlarm: " + times);
	}

	@Override
	public void onDestroy() {
		Intent localIntent = new Intent();
		localIntent.setClass(this, AlarmManagerService.class);
		// Clearing the field lets the next onStartCommand register the receiver again.
		if (searchReceiver != null) {
			unregisterReceiver(searchReceiver);
			searchReceiver = null;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setAlarm(AlarmManager alarmManager, long times, PendingIntent pendingIntent) {
		alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, times, pendingIntent);
	}
}
