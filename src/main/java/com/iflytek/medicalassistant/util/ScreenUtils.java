package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.EditText;

/**
 *  屏幕尺寸相关工具类
 *
 */
public class ScreenUtils {
	/**
	 * 将dp的值 转换为 px的值， 保证尺寸同比例缩放
	 *
	 * @param context
	 * @param dpValue
	 * @return context为空时返回-1
	 */
	public static float dpToPx(Context context, float dpValue) {
		if (context == null) {
			return -1;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density * dpValue;
	}

	/**
	 * 将px的值 转换为 dp的值， 保证尺寸同比例缩放
	 *
	 * @param context
	 * @param pxValue
	 * @return context为空时返回-1
	 */
	public static float pxToDp(Context context, float pxValue) {
		if (context == null) {
			return -1;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return pxValue / dm.density;
	}

	/**
	 * 将dp的值转换成px的值并四舍五入取整
	 * @param context
	 * @param dpValue
	 */
	public static float dpToPxInt(Context context, float dpValue){
		return (int) (dpToPx(context, dpValue) + 0.5f);

	}

	/**
	 * 将px的值转换成dp的值并四舍五入取整
	 * @param context
	 * @param pxValue
	 */
	public static float pxToDpCeilInt(Context context, float pxValue){
		return (int) (pxToDp(context, pxValue) + 0.5f);
	}

	/**
	 * edittext 是否可以滚动
	 * @param editText
	 * @return true：可以滚动   false 不可以滚动
	 */
	public static boolean  canVerticalScroll(EditText editText){
		//滚动的距离
		int scrollY=editText.getScrollY();
		//edittext中内容的高度
		int scrollRange=editText.getLayout().getHeight();
		//减去padding值
		int scrollExtent=editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
		int scrollDifference=scrollRange-scrollExtent;

		if(scrollDifference==0){
			return false;
		}

		return (scrollY>0)||(scrollY<scrollDifference-1);
	}
}
