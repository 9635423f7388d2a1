/*
 * Times view loading with one shared start time: start stores and logs the current millisecond
 * clock, and end logs the milliseconds elapsed since the most recent start.
 */
package com.iflytek.medicalassistant.util;

import com.iflytek.medicalassistant.log.LogUtil;

/**
 * view 加载时间统计
 *
 */
public class ViewLoadingTimeUtil {

	private long startTime;

	private static ViewLoadingTimeUtil viewLoadingTimeUtil;

	public static ViewLoadingTimeUtil getInstance() {
		if (viewLoadingTimeUtil == null) {
			viewLoadingTimeUtil = new ViewLoadingTimeUtil();
		}
		return viewLoadingTimeUtil;
	}

	public void start(String tag) {
		startTime = System.currentTimeMillis();
		LogUtil.d("TIME_VIEW", tag + "_start time:  "  + startTime);
	}
	
	public void end(String tag){
		LogUtil.d("TIME_VIEW", tag + "_end time:  " + (System.currentTimeMillis() - startTime));
	}
}
