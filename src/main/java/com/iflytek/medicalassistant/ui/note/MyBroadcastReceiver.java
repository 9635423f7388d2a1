/*
 * Turns a reminder alarm broadcast into a notification; an intent with any other action, such as
 * the time tick it is also registered for, is ignored.
 */
package com.iflytek.medicalassistant.ui.note;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.note.activity.BacklogAlarmActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction must be non-null here, since equals is called on it.
		if (intent.getAction().equals("com.iflytek.medicalassistant.ui.notice.receiver")) {
			String content = "";
			long times = 0;
			int id = 0;
			// Missing extras fall back to 0 for TIME and ID; the notification id is the reminder
			// id given to setAlarmOnStart, so a second alarm with the same id replaces the earlier
			// notification.
			times = intent.getLongExtra("TIME", 0);
			content = intent.getStringExtra("CONTENT");
			id = intent.getIntExtra("ID", 0);
			Date data = new Date(times);
			// Formats in the device's default time zone; for a TIME at 14:30 and CONTENT "ward
			// round" the title becomes "14:30  ward round".
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			String timeString = df.format(data);
            final StringBuffer notifyText = new StringBuffer();
            notifyText.append(timeString);
            notifyText.append("  " + content);
			// Tapping any reminder opens BacklogAlarmActivity; request code 0 means every reminder
			// shares one PendingIntent, which FLAG_UPDATE_CURRENT keeps up to date.
			Intent intentToAlarm = new Intent(context,	BacklogAlarmActivity.class);
			//执行动作
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentToAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder notificationBuilder = new Notification.Builder(context);
			//设置通知小ICON和大图标
			notificationBuilder.setSmallIcon(R.mipmap.icon_alarm)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
			//设置通知时间
			.setWhen(System.currentTimeMillis())
			//点击后自动取消
			.setAutoCancel(true)
			//首次进入时显示效果
			.setTicker(content)
			//设置通知标题
			.setContentTitle(notifyText)
			//设置通知内容
			.setContentText("")
			//设置通知自启动与intent绑定
			.setContentIntent(pendingIntent)
			//设置默认声音和震动
			.setDefaults(Notification.DEFAULT_ALL)
			;
			//发送通知
			notificationManager.notify(id, notificationBuilder.build());
		}
	}
	
}
