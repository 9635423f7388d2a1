/*
 * Tiles a view group with faded, rotated labels showing the cached hospital name and user id, one
 * 300x300 label per 350x400 cell. It reads the view's size, so it only places labels once the view
 * has been laid out.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.widget.RotateTextView;

public class WaterMarkUtil {

	/**
	 * 加水印
	 * @param view： 要添加水印的view
	 * @param contex：上下文
	 */
	public static void addWaterMark(ViewGroup view, Context contex){
		int height = view.getHeight();
		int width = view.getWidth();
		// Partial cells are dropped: 1080 by 1920 gives 3 columns and 4 rows.
		int widthNums = width / 350;
		int HeightNums = height / 400;

		RotateTextView tv = null;

		for (int i = 0; i< HeightNums; i++){
			for(int j = 0; j < widthNums; j++){
				tv = new RotateTextView(contex);
				tv.setText(UserCacheInfoManager.getInstance().getCacheInfo().getHosName() + "\n " + UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.rgb(102, 102, 102));
				tv.setAlpha(0.2f);
				tv.setPadding(10, 10, 10, 10);
				tv.setWidth(300);
				tv.setHeight(300);

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 300);
				if (j % 2 == 0 ){
					// Rows stack upward from the bottom, so height 1920 puts row 0 at top 1620 and
					// row 1 at 1220; odd columns sit 125 higher, which staggers the pattern.
					params.setMargins(j%widthNums * 350, height - i%HeightNums * 400 - 300 , 0, 0);
				} else {
					params.setMargins(j%widthNums * 350, height - i%HeightNums * 400 - 300 - 125, 0, 0);
				}
				tv.setLayoutParams(params);
				view.addView(tv);
			}
		}
	}
}
