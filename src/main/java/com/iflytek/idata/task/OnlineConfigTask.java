/*
 * Base for tasks that fetch remote configuration. run sends an HTTP request to SdkConfig.configUrl
 * with parameters from buildParams, and the callback decodes the UTF-8 reply as JSON and hands it
 * to parseConfig. Subclasses supply both methods, and the package-private constructor limits
 * subclasses to this package.
 */
package com.iflytek.idata.task;

import android.content.Context;

import com.iflytek.idata.OnlineConfigListener;
import com.iflytek.idata.config.SdkConfig;
import com.iflytek.idata.util.AndroidUtils;
import com.iflytek.idata.util.Logger2;

import org.json.JSONObject;

public abstract class OnlineConfigTask implements Runnable {
	protected Context context;
	protected OnlineConfigListener listener;
	protected String url;
	
	OnlineConfigTask(Context context, OnlineConfigListener listener, String url) {
		this.context = context;
		this.listener = listener;
		this.url = url;
	}
	
	@Override
	public void run() {
		requestConfig();
	}
	
	private void requestConfig() {
		try {
			// With no network the request is skipped and only logged.
			if (AndroidUtils.isNetworkAvailable(context)) {
				HttpRequest request = new HttpRequest();
				request.setTimeout(20000);
				request.setRequestType(0);
				String params = buildParams();
				request.open(SdkConfig.configUrl, params, null);
				request.start(callback);
			}else{
				Logger2.d("Collector", "update online config error please check net state");
			}
		} catch (Exception e) {
			Logger2.d("Collector", "exception occur while update online config");
		}
	}
	
	
	protected abstract String buildParams();
	protected abstract void parseConfig(JSONObject jsonConfig);
	
	HttpRequest.Listener callback = new HttpRequest.Listener() {
		@Override
		public void onResult(HttpRequest request, byte[] response) {
			// A null body is ignored. Bad encoding, invalid JSON, or an exception thrown by
			// parseConfig all go to onError, which only logs.
			if (response != null) {
				try {
					String responseString = new String(response, "utf-8");
					JSONObject jsonConfig = new JSONObject(responseString);
					parseConfig(jsonConfig);
				} catch (Exception e) {
					Logger2.d("Collector", "data error");
					onError(e);
				}
			}
		}

		@Override
		public void onError(Exception exception) {
			Logger2.c("Collector", "online task error:" + exception);
		}
	};
}
