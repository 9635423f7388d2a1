/*
 * Buffers one free-form log entry in a cache file, then uploads the whole buffer when a send is
 * due. Entries are written with a leading comma; sendFreeLogs drops the first character and wraps
 * the rest in brackets, so ",{a},{b}" becomes "[{a},{b}]". That array is sent under "log" to the
 * freelog or testfreelog channel.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.collector.common.Collector;
import com.iflytek.idata.CacheStore;
import com.iflytek.idata.config.DataKeys;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSendTask implements Runnable{

	private Context context;
	private JSONObject logJson;
	private boolean force;

	public LogSendTask(Context context, JSONObject logJson, boolean force) {
		this.context = context;
		this.logJson = logJson;
		this.force = force;
	}

	public void run() {
		try {
			JSONObject json = logJson;
			// A null entry skips the write but still attempts a send.
			if (json != null) {
				String str = "," + json.toString();
				String currentCacheName = CacheStore.getFreeLogCacheName();
				Logger2.b("Collector", "str = " + str);
				CacheStore.writeToFile(context, str, currentCacheName, true);
			}
			sendFreeLogs();
		} catch (Throwable e) {
			Logger2.d("Collector", "send error" + e);
		}
	}

	private void sendFreeLogs(){
		String currentCacheName = CacheStore.getFreeLogCacheName();
		try {
			if (shouldSend()) {
				String str = CacheStore.readFreeLog(context);

				// An empty buffer fails at substring and reaches the last catch, which leaves the
				// file in place.
				if (str == null) {
					return;
				}

				str = "[" + str.substring(1) + "]";

				JSONArray jsonArray = new JSONArray(str);
				JSONObject releventJson = new JSONObject();
				releventJson.put("log", jsonArray);
				Collector.send(SdkConfig.collectorParams,releventJson, SdkConfig.testMode ? "testfreelog" : "freelog");


				// Records the send time that shouldSend later measures the interval from, then
				// deletes the buffer.
				SharedPreferences.Editor preferencesEditor = CacheStore.getStatePreferences(context).edit();
				preferencesEditor.putLong(DataKeys.SEND_TIME_LOG, System.currentTimeMillis());
				preferencesEditor.apply();

				CacheStore.deleteCacheFile(context, CacheStore.getFreeLogCacheName());
			}
		} catch (OutOfMemoryError e) {
			context.deleteFile(currentCacheName);
			Logger2.d("Collector", "write error" + e);
		}catch (JSONException e){
			context.deleteFile(currentCacheName);
		} catch (Throwable e) {
			Logger2.d("Collector", "send error" + e);
		}
	}

	/**
	 * Sends when forced, when sendInterval has passed since the last recorded send, or when the
	 * file has reached sendBufferSize. With no stored time, the default of 0 counts the interval
	 * from the epoch.
	 */
	private boolean shouldSend(){
		boolean shouldSend;
		shouldSend = true;
		if (force) {
			return shouldSend;
		}

		SharedPreferences preferences = CacheStore.getStatePreferences(context);
		long lastSentTime = preferences.getLong(DataKeys.SEND_TIME_LOG, 0);
		if (System.currentTimeMillis() - lastSentTime >= SdkConfig.sendInterval) {
			return true;
		}

		String currentCacheName = CacheStore.getFreeLogCacheName();
		long fileLen = CacheStore.getFileSize(context, currentCacheName);
		if (fileLen >= SdkConfig.sendBufferSize)
			shouldSend = true;
		else{
			shouldSend = false;
		}
		return shouldSend;
	}

}
