/*
 * Bridges analytics events from the JavaScript side to IDataUtil. The JS message supplies an event
 * id, a module code and a JSON string of extra fields. That string is parsed into a map and passed
 * on with the event.
 */
package com.iflytek.medicalassistant.plugin;

import com.alibaba.fastjson.JSON;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class IDataPlugin extends HydraPlugin {

    public IDataPlugin(HydraEngine hydraController) {
        super(hydraController);
    }

    /**
     * 上报 JS 端传来的 iData 事件
     *
     * @param message 含 eventId、moduleCode 和 udMap 参数
     */
    public void iDataLog(JsMessage message) throws JSONException {
        String eventId = (String)message.parameters.get("eventId");
        String moduleCode = (String)message.parameters.get("moduleCode");
        // Each parameter is cast to String, so a non-string value makes the call throw a
        // ClassCastException.
        Map udMap = (Map) JSON.parseObject((String)message.parameters.get("udMap" ));
        // When udMap is absent or parses to null, an empty map is sent instead, so onEvent always
        // gets a map.
        if ( udMap == null ) {
            udMap = new HashMap<String, String>();
        }
        IDataUtil.getInstance().onEvent(moduleCode, eventId, udMap);
    }
}
