/*
 * Serves a web page's request for one patient's trend of a lab test through
 * getPatientTestTendency. The constructor fixes the test identifiers and reference values. Each
 * call then asks the business server for the trend data. The reply handed back to the page joins
 * the server's data with those fixed reference values, as a JSON string with status 10000.
 */
package com.iflytek.medicalassistant.plugin;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.mobilex.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class TestTendencyPlugin extends HydraPlugin {
    private String specimen, chkRptCode, patientId, chkDptName, chkNormalVal;
    private double normalMin, normalMax;

    /**
     * The constructor takes normalMax before normalMin, the reverse of the field order, so callers
     * must pass the upper limit first.
     */
    public TestTendencyPlugin(HydraEngine hydraEngine, String specimen, String chkRptCode, String patientId, String chkDptName,
                             String chkNormalVal, double normalMax, double normalMin) {
        super(hydraEngine);
        this.specimen = specimen;
        this.chkRptCode = chkRptCode;
        this.patientId = patientId;
        this.chkDptName = chkDptName;
        this.chkNormalVal = chkNormalVal;
        this.normalMin = normalMin;
        this.normalMax = normalMax;
   }

   public void getPatientTestTendency(final JsMessage jsMessage) {
       // The constructor's patientId wins when it is not blank. Otherwise the hosId of the patient
       // currently held in CacheUtil is used, so that cache must hold a patient for a blank id.
       String patId = StringUtils.isNotBlank(patientId) ? patientId : CacheUtil.getInstance().getPatientInfo().getHosId();
       String docId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
       // The request body carries only the report code and the specimen. Doctor and patient ids
       // travel as separate arguments to getTestTrend.
       Map<String, Object> map = new HashMap<>();
       map.put("testRptCode", chkRptCode);
        map.put("chkSpecimen", specimen);
       // NetUtil.getRequestParam wraps the map together with the code "S0015" before the call. The
       // observer's onSuccess below builds the reply to the page.
       BusinessRetrofitWrapper.getInstance().getService().
               getTestTrend(docId, patId, NetUtil.getRequestParam(getContext(), map, "S0015")).
               compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(getContext(), true) {
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                Map<String, Object> result = new HashMap<String, Object>();
                // The server's data is passed through as it is under the key "testTendencyParma".
                // The key "chkRptName" is filled from chkDptName.
                result.put("testTendencyParma", httpResult.getData());
                result.put("chkRptName", chkDptName);
                result.put("chkNormalVal", chkNormalVal);
                // The limits are sent as strings built by "" + double. For example, 5.5 becomes
                // "5.5" and 10 becomes "10.0".
                result.put("normalMax", "" + normalMax);
                result.put("normalMin", "" + normalMin);
                sendResult(jsMessage, 10000, JsonUtil.toJson(result));
            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {

            }

           @Override
           protected void onNetError(String message) throws Exception {

           }
       });

   }
}
