/*
 * Stand-in for the Hydra H5 container library's BasePlugin (iFlytek's, not served): the container's own actions for a page: the app's
 * and the device's information, and registering/unregistering for events (e.g. {"EventType":"KeyEvent","EventValue":["4"]} for back).
 */
package com.iflytek.hydra.framework.plugin;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;
import com.iflytek.hydra.framework.plugin.bean.AppInfo;
import com.iflytek.hydra.framework.plugin.bean.DeviceInfo;

public class BasePlugin extends HydraPlugin {

    public BasePlugin(HydraEngine engine) {
        super(engine);
    }

    public void getAppInfo(JsMessage message) {
        sendResult(message, JsResult.CODE_SUCCESS, AppInfo.getDefaultAppInfo(mContext).toJSON().toString());
    }

    public void getDeviceInfo(JsMessage message) {
        sendResult(message, JsResult.CODE_SUCCESS, DeviceInfo.getDefaultDeviceInfo(mContext).toJSON().toString());
    }

    public void registerEvent(JsMessage message) {
        sendEventResult(message, 2);
    }

    public void unregisterEvent(JsMessage message) {
        sendEventResult(message, 3);
    }

    private void sendEventResult(JsMessage message, int status) {
        JsResult result = new JsResult(JsResult.CODE_SUCCESS, message.parameters.toString());
        result.status = status;
        sendResult(message, result);
    }
}
