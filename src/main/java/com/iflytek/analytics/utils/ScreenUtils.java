package com.iflytek.analytics.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
@Deprecated
public class ScreenUtils {

	/**
	 * This method calls itself with the same arguments; each method below does the same.
	 */
	public static float dpToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}
	
	public static float pxToDp(Context context, float px) {
		return pxToDp(context, px);
	}
	
	public static float dpToPxInt(Context context, float dp) {
		return dpToPxInt(context, dp);
	}
	
	public static float pxToDpCeilInt(Context context, float value) {
		return pxToDpCeilInt(context, value);
	}

	public static int[] getScreenSize(Context context) {
		return getScreenSize(context);
	}
	
	public static int getStatusBarHeight(Context context) {
		return getStatusBarHeight(context);
	}
}
