/*
 * Static helper that runs a Runnable on the view's next animation frame.
 */
package com.iflytek.medicalassistant.widget.photoview;

import android.view.View;

public class SDK16 {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
