/*
 * Posts a system notification for each crash; tapping it opens the details in CrashDetailActivity.
 * Crashes reach notifyCrash by two routes. start registers a CrashCollector callback that holds
 * the given context. CrashReceiver accepts a broadcast carrying a serialized CrashInfo under the
 * package-specific crash action, but only while UserStrategy reports notifications as enabled.
 * showNotification builds the same crash-type label as the detail screen and picks the legacy or
 * Builder API by SDK level.
 */
package com.iflytek.crashcollect.notifier;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.base.CrashCallback;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.Logging;

import java.lang.reflect.Method;

/**
 * Crash通知栏通知展示
 */
public class CrashNotifier {
	
	/**
	 * Switches crash notification on in CrashCollector and adds a callback that passes each
	 * reported crash, with the context given here, to notifyCrash.
	 */
	public static synchronized void start(final Context context) {
		CrashCollector.setEnableCrashNotification(true);
		CrashCollector.addCrashCallBack(new CrashCallback() {
			@Override
			public void onCrash(CrashInfo crashInfo) {
				notifyCrash(context, crashInfo);
			}
		});
	}
	
	/**
	 * CrashReceiver 为广播接收器，接收崩溃广播并在通知栏展示崩溃通知
	 */
	static class CrashReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			dispatchIntent(context, intent);
		}
	}
	
	private static void dispatchIntent(Context context, Intent intent) {
		if (context == null || intent == null) return;

		Logging.e("CrashNotifier", "onReceiveImpl" + " | " + "intent");
		// The broadcast route is dropped while UserStrategy says notifications are off. The
		// callback route from start never checks this flag.
		if(!UserStrategy.isEnableCrashNotification()) {
			return;
		}

		try {
			String actionName = intent.getAction();
			// Only the package-prefixed crash action is handled, e.g.
			// "com.example.app.action_crash" for package com.example.app.
			if (actionName != null && actionName.equals(getCrashAction(context))) {
				CrashInfo crashInfo = (CrashInfo) intent.getSerializableExtra("extra_crash_info");
				notifyCrash(context, crashInfo);
			}
		} catch (Throwable e) {
			if (Logging.isDebugable())
				Logging.e("CrashNotifier", "Method not found", e);
		}
	}
	
	private static String getCrashAction(Context context) {
		if (context != null) {
			return context.getPackageName() + ".action_crash";
		} else {
			// dispatchIntent has already returned on a null context, so this fallback is not
			// reached from there.
			return ".action_crash";
		}
	}
	
	private static void notifyCrash(Context context, CrashInfo crashInfo) {
		// A null record, for instance from a broadcast without the extra, produces no
		// notification.
		if (crashInfo != null) showNotification(context, crashInfo);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void showNotification(Context context, final CrashInfo crashInfo) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, CrashDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_crash_info", crashInfo);
		// The request code depends on the crash, so each notification keeps its own PendingIntent
		// and opens the details of its own crash.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				(crashInfo.type + ": " + crashInfo.crashMsg + crashInfo.crashTime).hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// type: 1 = native crash, 2 = ANR, 4 = caught exception, otherwise Java crash
		String crashtype = "Java Crash";
		if (crashInfo.type == 1) {
			crashtype = "Native Crash";
		} else if (crashInfo.type == 2) {
			crashtype = "Anr";
		} else if (crashInfo.type == 4) {
			crashtype = "Exception";
		}

		// For example, type 2 with message "Input dispatching timed out" gives the title "Anr:
		// Input dispatching timed out", and the text is the crashTime string.
		String contentTitle = crashtype + ": " + crashInfo.crashMsg;
		String contentText = crashInfo.crashTime;

		Notification notification = null;
		// Below API 11 there is no Notification.Builder, so the fields are set directly.
		// FLAG_AUTO_CANCEL removes the notification once tapped, like setAutoCancel on the other
		// branch.
		if (Build.VERSION.SDK_INT < 11) {
			notification = new Notification();
			notification.icon = context.getApplicationInfo().icon;
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			try {
				// setLatestEventInfo is no longer in newer SDKs, so it is called by reflection
				Method deprecatedMethod = notification.getClass().getMethod(
						"setLatestEventInfo", new Class[] { Context.class, CharSequence.class,
								CharSequence.class, PendingIntent.class });
				deprecatedMethod.invoke(notification, context, contentTitle, contentText, pendingIntent);
			} catch (Throwable e) {
				// If the reflective call fails, the notification is still posted, but without
				// title, text or tap action.
				if (Logging.isDebugable()) Logging.e("CrashNotifier", "Method not found", e);
			}
		} else {
			Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setDefaults(Notification.DEFAULT_SOUND);
			// Builder.build() exists only from API 16. On API 11 to 15 the older getNotification
			// does the same job.
			if (Build.VERSION.SDK_INT < 16) {
				notification = builder.getNotification();
			} else {
				notification = builder.build();
			}
		}
		// The id depends on the crash title and crashTime, so only identical crashes replace each
		// other's notification.
		nm.notify((contentTitle + contentText).hashCode(), notification);
	}
}
