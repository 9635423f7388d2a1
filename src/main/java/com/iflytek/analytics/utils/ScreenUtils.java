/*
 * Converts between dp and pixels by multiplying or dividing by the display density, and reads the
 * screen size and status bar height from the context's resources.
 */
package com.iflytek.analytics.utils;

import android.content.Context;

/**
 * 屏幕工具类
 */
@Deprecated
public class ScreenUtils {

	/**
	 * Converts between dp and px and reads screen metrics from the context's resources.
	 */
	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
	
	public static float pxToDp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}
	
	public static float dpToPxInt(Context context, float dp) {
		// Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.0, but the result stays
		// a float.
		return Math.round(dpToPx(context, dp));
	}
	
	public static float pxToDpCeilInt(Context context, float value) {
		return (float) Math.ceil(pxToDp(context, value));
	}

	public static int[] getScreenSize(Context context) {
		return new int[] { context.getResources().getDisplayMetrics().widthPixels,
				context.getResources().getDisplayMetrics().heightPixels };
	}
	
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A missing status_bar_height resource yields identifier 0, so the method returns 0
		// instead of failing.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
