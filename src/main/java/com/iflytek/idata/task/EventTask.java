/*
 * A Runnable that routes one event by eventType: 0 stores it, 1 starts its timer and 2 ends it,
 * while other values do nothing. Events that fail isLegal, or that run when there is no current
 * session id, are dropped.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.EventTimer;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.util.Logger2;

public class EventTask implements Runnable {
	private EventEntity event;
	private Context context;
	private int eventType = 0;

	public EventTask(Context context, EventEntity event, int eventType) {
		this.context = context;
		this.eventType = eventType;
		// The session id and both clocks are stamped when the task is built on the caller's
		// thread, not when it runs.
		event.sid = SdkConfig.sessionId;
		event.startTs = System.currentTimeMillis();
		event.localStartTs = SystemClock.elapsedRealtime();
		this.event = event;
	}

	public void run() {
		try {
			if(!event.isLegal()) return;
			if(TextUtils.isEmpty(SdkConfig.sessionId))	{
				Logger2.c("Collector", "event sid is null!");
				return;
			}
			switch (eventType) {
				case 0:
					addEvent();
					break;
				case 1:
					beginEvent();
					break;
				case 2:
					endEvent();
					break;
			}
		} catch (Exception e) {
			Logger2.d("Collector", "call onEvent error:" + e);
		}
	}
	
	
	private void addEvent() {
		if (SdkConfig.isSending
				&& (!TextUtils.isEmpty(SdkConfig.channel))) {
			event.uid = SdkConfig.channel;
			// A logout event still carries the channel as its uid, but it clears the channel and
			// isSending so later events are not tagged.
			if ("account".equals(event.type)
					&& "user_logout".equals(event.idString)) {
				SdkConfig.channel = null;
				SdkConfig.isSending = false;
			}
		}
		CacheStore.addEvent(context, event);
	}

	private void beginEvent() {
		EventTimer.beginEvent(event);
	}
	
	private void endEvent() {
		EventTimer.endEvent(context, event);
	}
}
