/*
 * Stand-in for the Hydra H5 container library's HydraWebView (iFlytek's, not served): the container's WebView, with JavaScript on,
 * the engine's page client, prompt() messages of old pages ("iflytek:...") handed to the bridge, and key presses offered to the page's
 * registered key events first.
 */
package com.iflytek.hydra.framework;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class HydraWebView extends WebView {
    private HydraEngine mEngine;

    public HydraWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    void setEngineAndClient(final HydraEngine engine) {
        mEngine = engine;
        setWebViewClient(new HydraWebViewClient(engine));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (message != null && engine.handleJsMessage(message)) {
                    result.confirm("");
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mEngine != null && event.getAction() == KeyEvent.ACTION_UP && mEngine.getJsBridge().sendKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
