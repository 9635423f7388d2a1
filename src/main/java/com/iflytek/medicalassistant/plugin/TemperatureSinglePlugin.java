/*
 * Fetches a patient's temperature chart for one week and passes it back to the web page. The
 * single method reads the user from UserCacheInfoManager and the patient from CacheUtil, and posts
 * the hospital name and the page's week with service code S0015. On success it replies with code
 * 10000 and the data wrapped in EmrQuoteInfo. A server-reported error is shown only as a toast,
 * and a network failure does nothing, so in both cases the page gets no reply.
 */
package com.iflytek.medicalassistant.plugin;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.EmrQuoteInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.mobilex.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TemperatureSinglePlugin extends HydraPlugin {

    public TemperatureSinglePlugin(HydraEngine mEngine) {
        super(mEngine);
    }

    /**
     * 获取体温单
     */
    public void getPatientTemperatureChart(final JsMessage jsMessage) throws JSONException {
        final CacheInfo cache = UserCacheInfoManager.getInstance().getCacheInfo();
        final String hosName = cache.getHosName();
        final PatientInfo patInfo = CacheUtil.getInstance().getPatientInfo();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("hosName", hosName);
        // The week is read from parameters.params.week. A missing params object or week key throws
        // JSONException before any request is sent.
        paramsMap.put("week", jsMessage.parameters.getJSONObject("params").getString("week"));
        LogUtil.d("JsMessage", jsMessage.parameters.getJSONObject("params").getString("week"));
        LogUtil.d("JsMessage", jsMessage.parameters.toString());
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // The user id comes from the user cache and the hospital id from the cached patient, so a
        // patient must already be selected.
        businessService.getPatientTemperatureChart(cache.getUserId(), patInfo.getHosId(),
                NetUtil.getRequestParam(getContext(), paramsMap, "S0015")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(getContext()) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Unlike the other plugin, which replies with code 99999 on a
                        // server-reported error, this shows the server message as a toast for up
                        // to 2000 ms and leaves the page waiting.
                        BaseToast.showToastNotRepeat(mContext, result.getErrorMessage(), 2000);
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }
}
