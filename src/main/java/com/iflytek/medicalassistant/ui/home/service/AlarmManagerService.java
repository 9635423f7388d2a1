/*
 * Schedules and cancels one-shot alarms through AlarmManager, and while started keeps a receiver
 * registered for the system's per-minute time tick. A client binds, gets this instance through
 * MyBinder, then calls setAlarmOnStart or cancelAlarmById. Each alarm is a broadcast PendingIntent
 * aimed at note.MyBroadcastReceiver with one fixed action, and its request code tells it apart
 * from other alarms. The tick receiver is held in searchReceiver from the first onStartCommand
 * until onDestroy.
 */
package com.iflytek.medicalassistant.ui.home.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.iflytek.medicalassistant.log.LogUtil;

/**
 * 闹钟服务
 */
public class AlarmManagerService extends Service {

    //动态注册的广播接收器，接收系统时间刷新广播
    private com.iflytek.medicalassistant.note.MyBroadcastReceiver searchReceiver;
    //绑定服务时返回的Binder
    private MyBinder myBinder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return this.myBinder;
    }

    /**
     * Returned by onBind so that a bound client in the same process can reach this service object
     * and call its alarm methods directly.
     */
    public class MyBinder extends Binder {
        public AlarmManagerService getService() {
            return AlarmManagerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // which is why it is registered here and not in the manifest.
        IntentFilter searchFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        //设置广播拦截器优先级，防止部分手机无法接收广播
        searchFilter.setPriority(Integer.MAX_VALUE);
        //new一个广播接收器，并进行注册
        // Only the first start command registers it; later starts reuse that receiver, and
        // onDestroy unregisters it.
        if (searchReceiver == null) {
            searchReceiver = new com.iflytek.medicalassistant.note.MyBroadcastReceiver();
            registerReceiver(searchReceiver, searchFilter);
        }
        return super.onStartCommand(intent, 1, startId);
    }

    /**
     * 设置闹钟
     * intent.putExtra("TIME",时间);
     * intent.putExtra("CONTENT",消息);
     * intent.putExtra("ID",id);
     *
     * @param alarmTime   闹钟时间
     * @param strings     需要传输到广播里的消息内容
     * @param requestCode 闹钟id，同时作为PendingIntent的请求码
     * @param isCancel    是否取消闹钟
     */
    public void setAlarmOnStart(long alarmTime, String strings, int requestCode, boolean isCancel) {
        // Extras are not part of PendingIntent matching, so the component, action and request code
        // alone decide which alarm is created, replaced or cancelled; calling again with
        // requestCode 7 replaces alarm 7, and FLAG_UPDATE_CURRENT swaps in the new extras.
        Intent intent = new Intent(getApplicationContext(), com.iflytek.medicalassistant.note.MyBroadcastReceiver.class);
        //Action发送广播通知可以在任何地方注册接收器进行接收该广播
        intent.setAction("com.iflytek.medicalassistant.ui.notice.receiver");
        //把时间存到Intent中，在接收部分就可以拿到设置的时间
        intent.putExtra("TIME", alarmTime);
        intent.putExtra("CONTENT", strings);
        intent.putExtra("ID", requestCode);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Both branches use RTC_WAKEUP, so alarmTime is wall-clock milliseconds since the epoch
        // and the device is woken when the alarm fires; when isCancel is true, the time and
        // content are used only for the log line.
        if (isCancel) {
            //取消闹钟
            alarmManager.cancel(pendingIntent);
        } else {
            //设置闹钟
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //在API19以上使用精度更高的setExact
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
            }
        }
        LogUtil.d("ALARM", "setAlarm: " + alarmTime);
    }


    /**
     * 取消闹钟
     *
     * @param alarmId
     */
    public void cancelAlarmById(int alarmId) {
        // Rebuilds an intent with the same component and action as setAlarmOnStart but no extras;
        // because extras are ignored when matching, alarmId alone selects the alarm, so
        // cancelAlarmById(7) cancels what setAlarmOnStart(t, s, 7, false) scheduled.
        Intent intent = new Intent(getApplicationContext(), com.iflytek.medicalassistant.note.MyBroadcastReceiver.class);
        intent.setAction("com.iflytek.medicalassistant.ui.notice.receiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent();
        intent.setClass(this, AlarmManagerService.class);
        if (searchReceiver != null) {
            unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }
    }

    //使用setExactAndAllowWhileIdle实现闹钟
    private void setAlarm(AlarmManager alarmManager, long alarmTime, PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                alarmTime, pendingIntent);
    }

}
