/*
 * Base class for native plugins. It holds the engine and uses the container Activity as its
 * context, and it sends results back to JS through the engine. For activity results and permission
 * requests it starts HydraProxyActivity; the answers come back through the engine's broadcast
 * receiver to the onActivityResult or onRequestPermissionsResult of every running plugin.
 */
package com.iflytek.hydra.framework;

import android.content.Context;
import android.content.Intent;

import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;

/**
 * Hydra 的插件需继承此类
 */
public class HydraPlugin extends DefaultPluginLifecycle {

    protected Context mContext;

    protected HydraEngine mEngine;

    public HydraPlugin(HydraEngine engine) {
        // With a null engine, both fields stay null until Hydra.addPlugin calls setEngine.
        // sendResult, sendError and the start methods need that call to have happened first.
        if (engine != null) {
            mEngine = engine;
            mContext = mEngine.getWebViewContainer().getActivity();
        }
    }

    void setEngine(HydraEngine engine) {
        mEngine = engine;
        mContext = mEngine.getWebViewContainer().getActivity();
    }

    public final void sendResult(JsMessage message, JsResult result) {
        mEngine.execJs(this, message, result);
    }

    public final void sendResult(JsMessage message, int code, String msg) {
        sendResult(message, new JsResult(code, msg));
    }

    public final void sendError(JsMessage message, int errorCode, Object... results) {
        // The error result is built by JsResult.error from the container Activity, the error code
        // and the extra arguments.
        sendResult(message, JsResult.error(mEngine.getWebViewContainer().getActivity(), errorCode, results));
    }

    public Context getContext() {
        return mContext;
    }

    public void startActivityForResult(Intent data, int requestCode) {
        Intent intent = new Intent("hydra.action.activity.result");
        intent.putExtra("extra_request_code", requestCode);
        intent.putExtra("extra_intent", data);
        intent.setClass(mContext, HydraProxyActivity.class);
        // While a proxy activity is already running, this request is not started and nothing is
        // reported back, so only one proxied request can be outstanding at a time.
        if (!HydraProxyActivity.isRunning()) {
            mContext.startActivity(intent);
        }
    }

    public void requestPermissions(int requestCode, String[] permissions) {
        Intent intent = new Intent("hydra.action.permission.result");
        intent.putExtra("extra_request_code", requestCode);
        intent.putExtra("extra_permissions", permissions);
        intent.setClass(mContext, HydraProxyActivity.class);
        if (!HydraProxyActivity.isRunning()) {
            mContext.startActivity(intent);
        }
    }
}
