/*
 * Gives a web page the logged-in user's cached info and the current patient's info. Each one is
 * serialised with Gson into the content of an EmrQuoteInfo, which is sent back as JSON with status
 * 10000.
 */
package com.iflytek.medicalassistant.plugin;

import com.google.gson.Gson;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.EmrQuoteInfo;
import com.iflytek.mobilex.utils.JsonUtil;

public class UserPatPlugin extends HydraPlugin {
    /**
     * Read from UserCacheInfoManager once, when the plugin is built. getUseInfo serialises this
     * same reference on every call.
     */
    private final CacheInfo mCacheInfo;

    public UserPatPlugin(HydraEngine engine) {
        super(engine);
        this.mCacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    public void getUseInfo(final JsMessage jsMessage) {
        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
        emrQuoteInfo.setContent(new Gson().toJson(mCacheInfo));
        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
    }

    public void getPatientInfo(final JsMessage jsMessage) throws Exception {
        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
        // Unlike the user info, the patient info is read from CacheUtil again on each call.
        emrQuoteInfo.setContent(new Gson().toJson(CacheUtil.getInstance().getPatientInfo()));
        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));

    }
}
