/*
 * Turns a reminder broadcast into a status-bar notification. onReceive reads the TIME, CONTENT and
 * ID extras, the same keys AlarmManagerService puts on its alarm intents, builds a title such as
 * "14:05  text" and posts a notification that opens BacklogAlarmActivity when tapped.
 */
package com.iflytek.medicalassistant.ui.home.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 接收闹钟广播后通知相应的待办
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    public MyBroadcastReceiver() {
        super();
    }

    /**
     * 接收闹钟广播时通知用户待办内容到通知栏
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("com.iflytek.medicalassistant.ui.notice.receiver")) {
            //拿出过来的数据
            long time = intent.getLongExtra("TIME", 0);
            String content = intent.getStringExtra("CONTENT");
            // Missing extras fall back to 0 for TIME and ID, so such a broadcast gets a title
            // showing the epoch instant in local time and is posted under notification id 0.
            int requestCode = intent.getIntExtra("ID", 0);

            Date date = new Date(time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            // HH:mm uses the device's default time zone and drops the date; a missing CONTENT is
            // appended as the text null.
            String timeSend = simpleDateFormat.format(date);
            StringBuffer timeContent = new StringBuffer();
            timeContent.append(timeSend + "  " + content);

            Intent backlogIntent = new Intent(context, BacklogAlarmActivity.class);
            // Every notification uses request code 0 and an intent with no extras, so all of them
            // share one PendingIntent to the same activity.
            PendingIntent pendingIntent = PendingIntent//点击打开的activity
                    .getActivity(context, 0, backlogIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //创建一个通知管理者
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            //创建通知的建造者
            Notification.Builder builder = new Notification.Builder(context);
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one; DEFAULT_ALL adds the default sound, vibration and lights.
            builder.setSmallIcon(R.mipmap.icon_alarm)//小图标       通知栏的图标
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))//大图标
                    .setWhen(System.currentTimeMillis())//通知的时间  系统的时间
                    .setAutoCancel(true)//点击之后自动消失
                    .setTicker(content)//手机状态栏的提示
                    .setContentTitle(timeContent)//通知的标题内容
                    .setContentText("")//通知的正文内容
                    .setContentIntent(pendingIntent) //点击后执行intent,一般作为跳转使用
                    .setDefaults(Notification.DEFAULT_ALL);//设置震动、铃声、闪光  全拿默认
            //发出通知，通知的唯一标示是requestCode
            notificationManager.notify(requestCode, builder.build());
        }
    }
}
