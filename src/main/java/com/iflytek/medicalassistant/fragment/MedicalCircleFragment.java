/*
 * Shows the doctor exchange page from a bundled HTML asset in a WebView with JavaScript enabled.
 */
package com.iflytek.medicalassistant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseFragment;

/**
 * 功能：医生交流圈
 * 
 */
public class MedicalCircleFragment extends MyBaseFragment {
	private View view;
	private WebView medicalCircleWebView;
	private WebSettings mWebSettings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_medical_circle, null);
		medicalCircleWebView = (WebView) view
				.findViewById(R.id.medical_circle_webview);
		mWebSettings = medicalCircleWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// Because JavaScript is enabled just above, any JavaScript interface registered under this
		// name is removed before the page loads.
		medicalCircleWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		medicalCircleWebView
				.loadUrl("file:///android_asset/h5/html/medical_circle.html");
		return view;
	}
}
