/*
 * Turns a reminder broadcast into a status-bar notification. The title is the alarm time as HH:mm
 * followed by the content, and tapping the notification opens BacklogAlarmActivity. The
 * notification id is the alarm id, so a later alarm with the same id replaces the earlier
 * notification. Other actions, such as the minute ticks AlarmManagerService routes here, are
 * ignored.
 */
package com.iflytek.medicalassistant.note;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.note.activity.BacklogAlarmActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyBroadcastReceiver extends BroadcastReceiver {


    public MyBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the reminder action is handled; minute-tick broadcasts also arrive here and fall
        // through.
        if(intent.getAction().equals("com.iflytek.medicalassistant.ui.notice.receiver")){
            long time = intent.getLongExtra("TIME",0);
            String content = intent.getStringExtra("CONTENT");
            int id = intent.getIntExtra("ID",0);

            Date date = new Date(time);
            // The time is formatted in the device's default time zone. An alarm at 14:05 local
            // time with content "Ward round" gives the title "14:05  Ward round".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String dateStr = sdf.format(date);
            StringBuffer sb = new StringBuffer();
            sb.append(dateStr).append("  "+content);

            // 跳转到提醒列表
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    new Intent(context, BacklogAlarmActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
            // Every notification shares the request-code-0 PendingIntent, so tapping any of them
            // opens the same list screen.
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.icon_alarm)  // 设置通知显示时小图标，只能用alpha图层的图片进行设置 通知栏小图标
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)) // 设置通知的大图标 抽屉大图标
                    .setWhen(System.currentTimeMillis())    // 设置通知来到的时间
                    .setAutoCancel(true)    // 用户点击之后，通知栏上啊的通知被清除
                    .setTicker(content)     // 设置通知第一次出现在通知栏的时候出现在状态栏中的文本描述
                    .setContentTitle(sb)    // 设置标题
                    .setContentText("")      // 内容
                    .setContentIntent(pendingIntent) // 设置PendingIntent
                    .setDefaults(Notification.DEFAULT_ALL);

            // A missing ID extra defaults to 0. Posting with an id already shown replaces that
            // notification rather than adding another.
            manager.notify(id, builder.build());    // 发出这个通知


        }

    }
}
