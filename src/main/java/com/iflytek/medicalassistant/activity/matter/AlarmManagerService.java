/*
 * Runs as a foreground service that schedules and cancels exact wake-up alarms for reminders. Each
 * alarm is a broadcast to MyBroadcastReceiver, keyed by the reminder id. Clients bind through
 * MyBinder to call setAlarmOnStart. Starting the service posts its ongoing notification and
 * registers a MyBroadcastReceiver for TIME_TICK, which onDestroy unregisters.
 */
package com.iflytek.medicalassistant.activity.matter;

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

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.util.LogUtil;

/**
 * 闹钟服务：以前台服务运行，负责设置和取消闹钟提醒
 */
public class AlarmManagerService extends Service {

    /**
     * Every onBind returns this one binder, so all bound clients reach the same service instance.
     */
    private MyBinder myBinder = new MyBinder();
    /**
     * Null whenever it is not registered, which is what the check in onStartCommand relies on.
     */
    private MyBroadcastReceiver searchReceiver;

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

        // A foreground notification needs a small icon, and from Android 8 a channel.
        Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.mipmap.icon_alarm);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("alarm_service", "闹钟服务", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            builder.setChannelId(channel.getId());
        }
        Notification notification = builder.build();
        // The ongoing and no-clear flags keep the notification from being dismissed by the user
        // while the service runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        // A foreground notification needs a non-zero id; 1 is used.
        startForeground(1, notification);

        // 注册时间变更广播接收器
        IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
        filter.setPriority(Integer.MAX_VALUE);
        // 只在第一次启动时注册，onDestroy 时注销
        if (searchReceiver == null) {
            searchReceiver = new MyBroadcastReceiver();
            registerReceiver(searchReceiver, filter);
        }

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * 设置一个闹钟提醒
     */
    public void setAlarmOnStart(long timeInMillis, String remindContent, int id, boolean beDeleted) {

        Intent alarmIntent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);

        alarmIntent.setAction("com.iflytek.medicalassistant.receiver");
        alarmIntent.putExtra("TIME", timeInMillis);
        alarmIntent.putExtra("CONTENT", remindContent);
        alarmIntent.putExtra("ID", id);

        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        if (beDeleted) {

            alarmManager.cancel(pi);
            BaseToast.showToastNotRepeat(getApplicationContext(), "取消闹钟成功", 0);
        } else {

            // RTC_WAKEUP takes wall-clock milliseconds, the same kind of value
            // Calendar.getTimeInMillis produces.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, pi);

            BaseToast.showToastNotRepeat(getApplicationContext(), "设置闹钟成功", 0);
        }
        LogUtil.d("ALARM", "setAlarm: " + timeInMillis);
    }

    @Override
    public void onDestroy() {
        Intent localIntent = new Intent();
        localIntent.setClass(this, AlarmManagerService.class);
        if (searchReceiver != null) {
            unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }
    }

    @TargetApi(23)
    private void setAlarm(AlarmManager alarmManager, long timeInMillis, PendingIntent pi) {

        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, pi);
    }

    public class MyBinder extends Binder {
        /**
         * Package-private, so only classes in this package can get the service from the binder.
         */
        AlarmManagerService getService() {
            return AlarmManagerService.this;
        }
    }
}
