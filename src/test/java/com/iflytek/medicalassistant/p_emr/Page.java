package com.iflytek.medicalassistant.p_emr;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a page in the web container does, without a browser engine: it calls a plug-in as its
 * bridge script does (croodsBridge.postMessage("iflytek:{...}")) and reads the answer the bridge
 * evaluates in the page for the call's callback.
 */
final class Page {
    private static int sequence;

    private Page() {
    }

    /** Calls service.action with the parameters; returns the answer {code, msg, status}. */
    static JSONObject call(WebView view, String service, String action, JSONObject params) throws Exception {
        return answer(view, post(view, service, action, params));
    }

    /** Sends the call without waiting; returns its callback. */
    static String post(WebView view, String service, String action, JSONObject params) throws Exception {
        String callback = "hydra._cb" + (++sequence);
        JSONObject message = new JSONObject().put("service", service).put("action", action)
                .put("callbackId", callback).put("params", params);
        Object bridge = shadowOf(view).getJavascriptInterface("croodsBridge");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "iflytek:" + message);
        return callback;
    }

    /** The answer the bridge evaluates for the callback. */
    static JSONObject answer(WebView view, String callback) throws Exception {
        String prefix = "try{" + callback + "(";
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String js = shadowOf(view).getLastEvaluatedJavascript();
            if (js != null && js.startsWith(prefix)) {
                return new JSONObject(js.substring(prefix.length(), js.length() - ");}catch(error){}".length()));
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(10);
            }
        }
        fail("no answer to " + callback);
        return null;
    }
}
