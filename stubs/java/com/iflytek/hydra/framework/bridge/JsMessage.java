/*
 * Stand-in for the Hydra H5 container library's bridge.JsMessage (iFlytek's, not served): one call of a page to a native plug-in, as
 * the page's bridge script sends it after the "iflytek:" prefix:
 * {"service":"StructuralCasePlugin","action":"getSJDoctor","callbackId":"hydra._cb1","params":{...}}
 * ("name", "id" and "parameters" are read as well, as older pages write them). callbackId is the JS function the answer is passed to.
 */
package com.iflytek.hydra.framework.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class JsMessage {
    public String service;
    public String action;
    public String callbackId;
    public JSONObject parameters;

    /** The message in the text, or null when it is no JSON object or names no service and action. */
    public static JsMessage parseFromMessage(String message, String jsVersion) {
        try {
            JSONObject json = new JSONObject(message);
            JsMessage jsMessage = new JsMessage();
            jsMessage.service = json.optString("service", json.optString("name"));
            jsMessage.action = json.optString("action");
            jsMessage.callbackId = json.optString("callbackId", json.optString("id"));
            JSONObject params = json.optJSONObject("params");
            jsMessage.parameters = params != null ? params : json.optJSONObject("parameters");
            if (jsMessage.parameters == null) {
                jsMessage.parameters = new JSONObject();
            }
            if (jsMessage.service.isEmpty() || jsMessage.action.isEmpty()) {
                return null;
            }
            return jsMessage;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "JsMessage{" + service + "." + action + ", callbackId=" + callbackId + ", parameters=" + parameters + "}";
    }
}
