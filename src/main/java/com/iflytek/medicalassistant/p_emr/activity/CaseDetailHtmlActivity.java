/*
 * Shows one medical record as HTML in a Tencent WebView. onCreate picks the hospital config the
 * same way CaseDetailActivity does, configures and clears the WebView, and reads the record
 * summary JSON from the "HTMLContent" intent extra to get the title and id. It then requests the
 * record body, and the first record's content is loaded into the WebView as HTML. On the first
 * focus change the same watermark grid as the plain view is laid over the screen. Both back paths
 * step through WebView history before closing the screen.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.p_emr.bean.InnerCaseInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.RotateTextView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class CaseDetailHtmlActivity extends MyBaseActivity {
	/**
	 * Looked up by id in onCreate rather than bound, and it must be set before initSettings and
	 * clear run.
	 */
	private WebView        webView;
	/**
	 * Set after the first focus change so the label grid is added only once.
	 */
	private boolean isAdd       = false;
	@BindView(R.id.title_back)
	LinearLayout back;
	@BindView(R.id.title_text)
	TextView     title;
	private List<ConfigInfo> configInfoList;
	private ConfigInfo mConfigInfo;
	private CacheInfo cacheInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url_web);
		ButterKnife.bind(this);
		webView = (WebView) findViewById(R.id.url_web_webView);

		cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		//从激活信息中获取配置信息
		configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
		// The loop does not break, so the last config matching the hospital code wins; with no
		// match, the first config is used.
		for(ConfigInfo configInfo : configInfoList) {
			if(configInfo.getHos_code().equals(cacheInfo.getHosCode())) {
				mConfigInfo = configInfo;
			}
		}
		if(mConfigInfo == null) {
			mConfigInfo = configInfoList.get(0);
		}

		initSettings();
		// Runs after the settings are applied, so the screen starts with an empty cache, form data
		// and back history.
		clear();

		Intent intent = getIntent();
		String content = intent.getStringExtra("HTMLContent");
		Gson gson = new Gson();
		// The extra holds a record summary as JSON; only its list name and id are used here.
		InnerCaseInfo caseInfo = gson.fromJson(content, InnerCaseInfo.class);

		title.setText(caseInfo.getListName());

		getCaseContent(caseInfo.getId());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(!isAdd) {
			//text,GRAVITY,textColor,alpha,padding,layout_width,layout_height,margin

			ViewGroup rootContent = getRootView(this);
			int showHeight = rootContent.getHeight();
			int showWidth = rootContent.getWidth() - 20;

			int mTextWidth = 300;
			int mTextHeight = 300;

			int wCount = showWidth / mTextWidth;
			// With the same spacing, a 720x1280 root gives showWidth 700, so 2 columns, and
			// (1280-225)/400 = 2 rows, so 4 labels.
			int hCount = (showHeight - 225) / 400;

			for(int i = 0; i<hCount; i++) {
				for(int j = 0; j<wCount; j++) {
					RotateTextView textView = new RotateTextView(this);

					textView.setText(mConfigInfo.getHos_name() + "\n " + UserCacheInfoManager.getInstance().getCacheInfo().getUserId());
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(Color.rgb(102, 102, 102));
					textView.setAlpha(0.2f);
					textView.setPadding(10, 10, 10, 10);
					textView.setWidth(mTextWidth);
					textView.setHeight(mTextHeight);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mTextWidth, mTextHeight);
					// Odd columns sit 125 px lower than even ones, giving a staggered pattern.
					if(j % 2 == 0) {
						layoutParams.setMargins((j % wCount) * 350 + 20, (i % hCount) * 400 + 200, 0, 0);
					} else {
						layoutParams.setMargins((j % wCount) * 350 + 20, (i % hCount) * 400 + 200 + 125, 0, 0);
					}

					textView.setLayoutParams(layoutParams);
					rootContent.addView(textView);
				}
			}
			isAdd = true;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	//获得当前Activity的根布局view
	protected static ViewGroup getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content));
	}

	//获得病历内容
	private void getCaseContent(String caseId) {
		String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
		String url = userId + "/getelecdetail/" + caseId;
		BusinessService service = BusinessRetrofitWrapper.getInstance().getService();
		service.getInnerCaseContent(userId, caseId, NetUtil.getRequestParam(this, null, "S0004"))
				.compose(NetUtil.setThread())
				.subscribe(new BaseRetrofitObserver(this, true) {
					@Override
					protected void onSuccess(HttpResult result) throws Exception {
						Gson gson = new Gson();
						List<InnerCaseInfo> infoList = gson.fromJson(result.getData(), new TypeToken<List<InnerCaseInfo>>() {}.getType());

						// Only the first record of the returned list is shown.
						String content = infoList.get(0).getContent();
						// The HTML string is loaded directly as data with UTF-8 encoding rather
						// than fetched from a URL.
						webView.loadDataWithBaseURL(null, content, " text/html", "utf-8", null);
					}

					// On an error code or a network failure nothing is loaded, so the WebView
					// stays empty.
					@Override
					protected void onCodeError(HttpResult result) throws Exception {

					}

					@Override
					protected void onNetError(String resultMsg) throws Exception {

					}
				});
	}

	//清理
	private void clear() {
		// Passing true also removes the disk cache files, not just the in-memory cache.
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearMatches();
		webView.clearHistory();
	}

	//初始化设置
	private void initSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 设置可与Js交互
		settings.setAllowFileAccess(false); // 设置不可访问文件
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 支持自适应大小
		settings.setSupportZoom(true); // 支持缩放
		settings.setBuiltInZoomControls(true); // 设置是否支持变焦
		settings.setUseWideViewPort(true);
		settings.setSupportMultipleWindows(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		// Long.MAX_VALUE puts no size limit on the app cache.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Returning false lets the WebView load a clicked link itself instead of passing
				// it to another app.
				return false;
			}
		});
	}

	@OnClick({R.id.title_back})
	public void btnClick(View view) {
		// The title-bar back button first steps back in WebView history and closes the screen only
		// when there is none.
		if(webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		// The system back key follows the same rule as the title-bar button.
		if(webView != null && webView.canGoBack()) {
			webView.goBack();
			return;
		}
		super.onBackPressed();
	}
}
