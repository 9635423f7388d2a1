/*
 * Turns a fired reminder alarm into a notification. For the com.iflytek.medicalassistant.receiver
 * action, it reads TIME, CONTENT and ID, titles the notification "HH:mm  content", and opens
 * AlarmActivity when tapped.
 */
package com.iflytek.medicalassistant.activity.matter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.iflytek.medicalassistant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知消息类
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions, such as TIME_TICK when AlarmManagerService registers this receiver, are
        // ignored.
        if (intent.getAction().equals("com.iflytek.medicalassistant.receiver")) {
            long time = intent.getLongExtra("TIME", 0);
            String content = intent.getStringExtra("CONTENT");
            int id = intent.getIntExtra("ID", 0);
            Date date = new Date(time);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            // For example, an alarm at 14:05 with content "Rounds" gives the title "14:05
            // Rounds". A missing TIME falls back to 0.
            String dateStr = dateFormat.format(date);

            StringBuffer notifyText = new StringBuffer();
            notifyText.append(dateStr);
            notifyText.append("  " + content);

            Intent intentToAlarm = new Intent(context, AlarmActivity.class);

            // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one tap intent to
            // AlarmActivity.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentToAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.icon_alarm)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(content)
                    .setContentTitle(notifyText).setContentText("").setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL);

            // The reminder id is the notification id, so each reminder has its own notification,
            // and a repeat for the same id replaces the earlier one.
            manager.notify(id, builder.build());
        }
    }
}
