/*
 * Loads a web page for the current patient in a Tencent WebView. setUrlAndType must run before
 * initialize, which reads url and moudleCode. initialize applies the settings, reads the cached
 * patient and user, and passes the url through CommUtil.replaceUrlWithAt. The result goes to
 * loadURL, which adjusts it by module code before loading.
 */
package com.iflytek.medicalassistant.p_sign;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class URLFragment extends MyLazyFragment {

    private WebView webView;
    private String url;
    private String moudleCode;
    private PatientInfo patientInfo;
    private CacheInfo cacheInfo;

    @Override
    public int setContentView() {
        return R.layout.activity_feature_url;
    }

    public void setUrlAndType(String url, String moudleCode) {
        this.url = url;
        this.moudleCode = moudleCode;
    }

    /**
     * For "sign" the hospital id is appended to the given url. For "history" the given url is
     * discarded and a new one is built from a string resource, with the patient's uid, the current
     * user's id and the patient name as query values. Any other code loads the url unchanged.
     */
    private void loadURL(String url, String moudleCode) {
        switch (moudleCode) {
            case "sign":
                url += patientInfo.getHosId();
                break;
            case "history":
                url = getResources().getString(R.string.HistoryCase_ServerIp) + "idCard=" + patientInfo.getUid() + "&docId=" + UserCacheInfoManager.getInstance().getCacheInfo().getUserId()
                        + "&name=" + patientInfo.getPatName();
                break;
        }
        webView.loadUrl(url);
    }

    private void initSettings() {

        WebSettings webSetting = webView.getSettings();
        webSetting.setSavePassword(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setDisplayZoomControls(false);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);;
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Removes three named JavaScript interfaces so pages loaded here cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

    }

    @Override
    public void initialize() {
        webView = (WebView) content.findViewById(R.id.feature_webview);
        initSettings();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // Returning false keeps every navigated link inside this WebView instead of handing it
        // elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }


        });
        String replacedUrl = CommUtil.replaceUrlWithAt(url, cacheInfo.getUserId(), cacheInfo.getDptCode(),
                StringUtils.nullStrToEmpty(patientInfo.getPatId()), patientInfo.getHosId(), "", "", "", cacheInfo.getUserPhone());
        // A null code is replaced by an empty string because a switch on a null String throws
        // NullPointerException; the empty code matches no case and loads the url as is.
        if (moudleCode != null) {
            loadURL(replacedUrl, moudleCode);
        } else {
            loadURL(replacedUrl, "");
        }
    }
}
