/* Stand-in for the Hydra H5 container library's sonic.SonicSessionClientImpl (iFlytek's, not served): loads a Sonic session's page into the bound web view. */
package com.iflytek.hydra.framework.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

public class SonicSessionClientImpl extends SonicSessionClient {
    private WebView mWebView;

    public void bindWebView(WebView webView) {
        mWebView = webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        mWebView.loadUrl(url);
    }
}
