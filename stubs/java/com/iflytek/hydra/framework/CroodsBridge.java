/*
 * Stand-in for the Hydra H5 container library's CroodsBridge (iFlytek's, not served): the object a page sees as croodsBridge. A page's
 * message arrives on the WebView's JavaScript thread and is handed to the bridge on the main thread, where plug-ins run.
 */
package com.iflytek.hydra.framework;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

class CroodsBridge {
    private final JsBridge mJsBridge;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    CroodsBridge(JsBridge jsBridge) {
        mJsBridge = jsBridge;
    }

    @JavascriptInterface
    public void postMessage(final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mJsBridge.handleJsMessage(message);
            }
        });
    }
}
