/* Stand-in for com.iflytek.idata.OnlineConfigListener of iFlytek's iData collector (not served, not in the tree). */
package com.iflytek.idata;

import org.json.JSONObject;

/**
 * Receives the custom online configuration, on the main thread.
 */
public interface OnlineConfigListener {

    void onDataReceived(JSONObject config);
}
