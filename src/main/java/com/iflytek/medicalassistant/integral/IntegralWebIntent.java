package com.iflytek.medicalassistant.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 积分商城：打开配置的商城页面，以用户手机号标识用户
 */
public class IntegralWebIntent extends MyBaseActivity {
    LinearLayout back;
    LinearLayout refresh;
    LinearLayout close;
    TextView title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_web);
        ButterKnife.bind(this);
        webView = (WebView) findViewById(R.id.url_web_webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                title.setText(view.getTitle());
                close.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        String userPhone = UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone();
        webView.loadUrl(IPConfigManager.getInstance().getConfigInfo().getWebshopUrl() + "?tel=" + userPhone);
    }

    public void drawBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void titleRefreshClick() {
        webView.reload();
    }

    public void titleCloseClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
