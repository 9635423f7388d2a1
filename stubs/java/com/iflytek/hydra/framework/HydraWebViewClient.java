/*
 * Stand-in for the Hydra H5 container library's HydraWebViewClient (iFlytek's, not served): tells the engine of each new page, and when
 * the page has loaded puts the bridge script in it (unless the config turns injection off). The script gives the page
 * hydra.exec(service, action, params, callback), which sends "iflytek:{...}" through the croodsBridge interface; answers come back
 * through the callback, and hydra.callbackDestroy drops it.
 */
package com.iflytek.hydra.framework;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicSession;

public class HydraWebViewClient extends WebViewClient {
    static final String JS_VERSION = "2.1.0";
    static final String BRIDGE_JS = "(function(){if(window.hydra)return;var n=0;window.hydra={version:'" + JS_VERSION + "',"
            + "exec:function(s,a,p,cb){var id='_cb'+(++n);hydra[id]=function(r){if(cb)cb(r);};"
            + "croodsBridge.postMessage('iflytek:'+JSON.stringify({service:s,action:a,callbackId:'hydra.'+id,params:p||{}}));},"
            + "callbackDestroy:function(f){for(var k in hydra){if(k.indexOf('_cb')==0&&hydra[k]===f)delete hydra[k];}}};"
            + "document.dispatchEvent(new Event('hydraready'));})();";

    private final HydraEngine mEngine;
    private SonicSession mSonicSession;

    HydraWebViewClient(HydraEngine engine) {
        mEngine = engine;
    }

    public void setSonicSession(SonicSession session) {
        mSonicSession = session;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mEngine.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mEngine.getConfig().isEnableJsInject()) {
            mEngine.setJsVersion(JS_VERSION);
            mEngine.evaluateJs(BRIDGE_JS);
        }
    }
}
