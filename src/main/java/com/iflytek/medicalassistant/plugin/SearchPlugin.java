/*
 * Exposes two JavaScript bridge calls that answer the caller with a single value. One returns the
 * phone number from the user cache, and the other returns the last search text stored in Hawk.
 * Both wrap the value as the content of an EmrQuoteInfo, serialize it to JSON and reply with
 * result code 10000.
 */
package com.iflytek.medicalassistant.plugin;

import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.EmrQuoteInfo;
import com.iflytek.mobilex.utils.JsonUtil;
import com.orhanobut.hawk.Hawk;

public class SearchPlugin extends HydraPlugin {

    public SearchPlugin(HydraEngine hydraController) {
        super(hydraController);
    }

    public void getUserPhoneNumber(JsMessage message) {
        //获取手机号
        UserCacheInfoManager userCacheInfoManager = UserCacheInfoManager.getInstance();
        String userPhoneStr = userCacheInfoManager.getCacheInfo().getUserPhone();
        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
        emrQuoteInfo.setContent(userPhoneStr);
        // Code 10000 is the same for both calls here. The JS side reads the value from the content
        // field of the JSON.
        sendResult(message,10000, JsonUtil.toJson(emrQuoteInfo));
    }

    public void getSeachContent(JsMessage message) {
        // The value is read under the key MEDICAL_SEARCH_VALUE, so whatever stores the search text
        // must use that same key.
        String searchValue = Hawk.get("MEDICAL_SEARCH_VALUE");
        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
        emrQuoteInfo.setContent(searchValue);
        sendResult(message,10000, JsonUtil.toJson(emrQuoteInfo));
    }
}
