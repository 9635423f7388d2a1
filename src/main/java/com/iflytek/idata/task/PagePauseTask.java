/*
 * Closes the current page visit on pause. It reads the resume timestamps and session id from the
 * state preferences, adds the visit length to the stored duration, optionally records a "page"
 * event, and clears the resume markers, all on its own thread.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.config.DataKeys;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logger2;

public class PagePauseTask extends Thread {
	private Context context;
	
	public PagePauseTask(Context context) {
		this.context = context.getApplicationContext();
	}
	
	@Override
	public void run() {
		try {
			recordPause();
		} catch (Exception e) {
			Logger2.c("Collector", "call onPause error", e);
		}
	}
	
	public void recordPause() {
		SharedPreferences preferences = CacheStore.getStatePreferences(context);
		if (preferences == null) {
			Logger2.c("Collector", "sharedpreferences is null");
			return;
		}
		// Overwrites the global session id with the stored one, even when the method returns early
		// below.
		SdkConfig.sessionId = preferences.getString(DataKeys.SESSION_ID, null);
		
		long resumeTimeMillis = preferences.getLong(DataKeys.START_MILLIS, -1);
		long localResumeTimeMillis = preferences.getLong(DataKeys.LOCAL_START_MILLIS, -1);
		// Each pause resets the markers to -1, so a second pause without a resume stops here.
		if (localResumeTimeMillis == -1 || resumeTimeMillis == -1 || TextUtils.isEmpty(SdkConfig.sessionId)) {
			Logger2.c("Collector", "onPause called before onResume");
			return;
		}
		// Uses elapsedRealtime, so wall-clock changes do not distort the visit length.
		long localPauseTimeMillis = SystemClock.elapsedRealtime();
		long durationMillis = localPauseTimeMillis - localResumeTimeMillis;
		long totalDurationMillis;
		// In a locked session the total is wall time since lastResumeMillis. Otherwise it is the
		// stored total plus this visit, so a stored 4000 ms with a resume 1500 ms ago gives 5500.
		if (SdkConfig.sessionLocked) {
			totalDurationMillis = System.currentTimeMillis() - SdkConfig.lastResumeMillis;
		} else {
			totalDurationMillis = preferences.getLong(DataKeys.DURATION, 0) + durationMillis;
		}
		if (SdkConfig.enableLocation) {
			sendPageEvent(resumeTimeMillis, durationMillis);
		}
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(DataKeys.DURATION, totalDurationMillis);
		editor.putLong(DataKeys.START_MILLIS, -1);
		editor.putLong(DataKeys.LOCAL_START_MILLIS, -1);
		editor.putLong(DataKeys.END_MILLIS, System.currentTimeMillis());
		editor.apply();
	}
	
	/**
	 * The start is the wall-clock resume time, while the length comes from the elapsed clock.
	 */
	private void sendPageEvent(long startMillis, long length) {
		EventEntity event = new EventEntity(SdkConfig.accountId);
		event.sid = SdkConfig.sessionId;
		event.durationLong = length;
		event.type = "page";
		event.startTs = startMillis;
		if (SdkConfig.isSending
				&& (!TextUtils.isEmpty(SdkConfig.channel))) {
			event.uid = SdkConfig.channel;
		}
		CacheStore.addEvent(context, event);
	}
}
