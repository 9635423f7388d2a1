/*
 * Schedules and cancels reminder alarms that fire a broadcast to MyBroadcastReceiver carrying the
 * reminder's time, content and id. A client binds to the service, gets the instance through
 * MyBinder, and then calls setAlarmOnStart or cancelAlarmById. The id is the PendingIntent request
 * code, so it names an alarm: scheduling again with the same id replaces it, and cancelling with
 * it removes it. onStartCommand also registers a MyBroadcastReceiver for minute-tick broadcasts
 * once, and onDestroy unregisters it.
 */
package com.iflytek.medicalassistant.note;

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

public class AlarmManagerService extends Service {
    //广播监听事件变化
    private MyBroadcastReceiver searchReceiver;
    /**
     * The same binder is returned from every onBind and gives a bound client a direct reference to
     * this service instance.
     */
    private MyBinder myBinder = new MyBinder();

    public class MyBinder extends Binder {
        // 获取service的方法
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
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        //TODO 生命一个广播的事件，通过 priority 保证这是同类广播中优先级最高的
        IntentFilter s_intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        s_intentFilter.setPriority(Integer.MAX_VALUE);
        // The guard stops repeated startService calls from registering a second receiver. Setting
        // the field to null in onDestroy lets a later start register again.
        if (searchReceiver == null) {   //只在第一次启动时注册，onDestroy 时注销
            searchReceiver = new MyBroadcastReceiver();
            this.registerReceiver(searchReceiver, s_intentFilter);    //注册事件
        }
        return super.onStartCommand(intent, 1, startId);
    }

    public void setAlarmOnStart(long time,String content,int id,boolean isCancel){
        // 设置闹钟提醒
        Intent intent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
        intent.setAction("com.iflytek.medicalassistant.ui.notice.receiver");
        intent.putExtra("TIME",time);
        intent.putExtra("CONTENT",content);
        intent.putExtra("ID",id);
        // PendingIntent matching ignores extras, so the request code id is what separates alarms.
        // FLAG_UPDATE_CURRENT puts the new extras into an existing one: calling twice with id 5
        // leaves one alarm holding the second time and content.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if(isCancel){
            am.cancel(pi);
        }else{
            /**
             * 参数1:int 闹钟类型，
             * 参数2:long 自1970年以来的毫秒数
             * 参数3:PendingIntent对象
             */
            if(Build.VERSION.SDK_INT< Build.VERSION_CODES.KITKAT){
                am.set(AlarmManager.RTC_WAKEUP, time, pi);
            }else{
                // From KitKat on, set may be deferred and batched by the system, so setExact is
                // used to keep the time. With RTC_WAKEUP, time is wall-clock milliseconds since
                // the epoch.
                am.setExact(AlarmManager.RTC_WAKEUP, time, pi);
            }
        }
        LogUtil.d("ALARM", "setAlarm: "+time);
    }

    //根据闹钟id取消一个闹钟
    public void cancelAlarmById(int id) {
        // 取消闹钟提醒
        Intent intent = new Intent(getApplicationContext(), MyBroadcastReceiver.class);
        intent.setAction("com.iflytek.medicalassistant.ui.notice.receiver");
        // No extras are added here, because matching uses the component, action and request code.
        // That finds the PendingIntent made by setAlarmOnStart for the same id.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    private void setAlarm(AlarmManager am, long time, PendingIntent pi){
        am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pi); // Api 23
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy()
    {
        Intent s_newService = new Intent();
        s_newService.setClass(this, AlarmManagerService.class);
        // The check keeps onDestroy from unregistering a receiver that was never registered, which
        // would throw IllegalArgumentException.
        if (searchReceiver != null) {
            this.unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }
    }
}
