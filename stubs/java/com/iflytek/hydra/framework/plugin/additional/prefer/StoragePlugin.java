/*
 * Stand-in for the Hydra H5 container library's StoragePlugin (iFlytek's, not served): a page's key-value store kept on the device
 * (params "key" and "value"); getItem answers the stored text, or an empty text.
 */
package com.iflytek.hydra.framework.plugin.additional.prefer;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;

public class StoragePlugin extends HydraPlugin {

    public StoragePlugin(HydraEngine engine) {
        super(engine);
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences("hydra_storage", Context.MODE_PRIVATE);
    }

    public void setItem(JsMessage message) {
        if (message.parameters.isNull("key")) {
            sendError(message, 20004, "key");
            return;
        }
        preferences().edit().putString(message.parameters.optString("key"), message.parameters.optString("value")).apply();
        sendResult(message, JsResult.success());
    }

    public void getItem(JsMessage message) {
        sendResult(message, JsResult.CODE_SUCCESS, preferences().getString(message.parameters.optString("key"), ""));
    }

    public void removeItem(JsMessage message) {
        preferences().edit().remove(message.parameters.optString("key")).apply();
        sendResult(message, JsResult.success());
    }
}
