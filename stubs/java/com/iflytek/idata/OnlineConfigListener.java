package com.iflytek.idata;

import org.json.JSONObject;

/**
 * Receives the custom online configuration, on the main thread.
 */
public interface OnlineConfigListener {

    void onDataReceived(JSONObject config);
}
