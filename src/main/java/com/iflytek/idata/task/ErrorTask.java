/*
 * A Runnable that stores one error entity through CacheStore.addError and logs, rather than
 * throws, any Exception raised.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.CacheStore;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.util.Logger2;

public class ErrorTask implements Runnable {
	
	private Context context;
	private ErrorEntity error;

	public ErrorTask(Context context, ErrorEntity error) {
		this.context = context;
		this.error = error;
	}

	public void run() {
		try {
			sendError();
		} catch (Exception e) {
			Logger2.d("Collector", "call onError error:" + e);
		}
	}

	private void sendError() {
		CacheStore.addError(context, error);
	}
}
