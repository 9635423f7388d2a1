/*
 * Shows the schedule page as a local HTML asset inside a WebView with JavaScript turned on, and
 * closes the screen when the title bar's back area is tapped. The back button is bound to
 * clickMethod through the ViewInject annotation rather than a listener set in code.
 */
package com.iflytek.medicalassistant.activity.scheduling;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class MySchedulingActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
	private LinearLayout back;
   
	@ViewInject(id = R.id.my_schedule_webview)
	private WebView myScheduleWebView;
	
	private WebSettings mWebSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myscheduling);
		// The settings come from the injected WebView, so this runs only after setContentView has
		// inflated the layout.
		mWebSettings = myScheduleWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // The named bridge object is removed before any page loads.
        myScheduleWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        myScheduleWebView.loadUrl("file:///android_asset/h5/html/my_schedule.html");
    }

	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;

		}

	}

}
