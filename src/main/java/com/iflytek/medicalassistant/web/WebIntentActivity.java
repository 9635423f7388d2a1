package com.iflytek.medicalassistant.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

/**
 * Shows the web page it is given: "URL" is the address, "WEBURL_TITLE" the title; with no title
 * the page's own title is shown. With no address, "CONTENT" (an article's HTML) is shown instead.
 * Links open inside the same view, and back steps back through them before closing.
 */
public class WebIntentActivity extends MyBaseActivity {

    LinearLayout back;
    TextView titleText;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_intent);
        back = (LinearLayout) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_text);
        webView = (WebView) findViewById(R.id.web_view_intent);
        back.setOnClickListener(this::btnClick);

        final String title = getIntent().getStringExtra("WEBURL_TITLE");
        titleText.setText(title);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (StringUtils.isBlank(title)) {
                    titleText.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("URL");
        if (StringUtils.isNotBlank(url)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, StringUtils.nullStrToEmpty(getIntent().getStringExtra("CONTENT")), "text/html", "UTF-8", null);
        }
    }

    public void btnClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
