/*
 * Stand-in for the Hydra H5 container library's bridge.JsResult (iFlytek's, not served): a plug-in's answer to the page, passed to the
 * page's callback as {"code":10000,"msg":"...","status":0}. code 10000 is success; status tells the bridge what to do with the
 * callback afterwards (0 finished, 1 still running, 2 register an event, 3 unregister it; see JsBridge.execJs).
 */
package com.iflytek.hydra.framework.bridge;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JsResult {
    public static final int CODE_SUCCESS = 10000;

    public int code;
    public String msg;
    public int status;

    public JsResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static JsResult success() {
        return new JsResult(CODE_SUCCESS, "Success");
    }

    /** An error with its registered message (ErrorMessage), the arguments filled in. */
    public static JsResult error(Context context, int code, Object... args) {
        return new JsResult(code, ErrorMessage.get(context, code, args));
    }

    public String toJSONStr() {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("status", status).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
