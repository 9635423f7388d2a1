/*
 * Bridges a web page's structured medical-record actions to native pickers, the business server
 * and, for saving, an optional CA signing step. Each public method takes a JsMessage from the
 * page. The method either starts an activity and answers later in onActivityResult, or sends a
 * request and answers from its observer. Successful answers use code 10000 with the payload in an
 * EmrQuoteInfo content field, and server-reported errors use 99999. mJsMessage links each activity
 * launch to its reply. The page must call getSJDoctor before selectDoctorInfo, because that call
 * fills doctorList and signDoctorList.
 */
package com.iflytek.medicalassistant.plugin;

import android.app.Activity;
import android.content.Intent;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.callback.SignDataCallBack;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.eventbus.EventBus;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.hydra.framework.HydraEngine;
import com.iflytek.hydra.framework.HydraPlugin;
import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaInfo;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.domain.EmrQuoteInfo;
import com.iflytek.medicalassistant.domain.SuperAndSignDocInfo;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.CaBaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.CaResult;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.businessserver.BusinessRetrofitWrapper;
import com.iflytek.medicalassistant.net.businessserver.BusinessService;
import com.iflytek.medicalassistant.net.caserver.CARetrofitWrapper;
import com.iflytek.medicalassistant.net.caserver.CAService;
import com.iflytek.medicalassistant.ui.base.CaUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.StringUtils;
import com.iflytek.medicalassistant.util.idata.IDataUtil;
import com.iflytek.mobilexyys.uniform.utils.JsonUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class StructuralCasePlugin extends HydraPlugin {

    /**
     * Page message waiting on the activity that was launched most recently; onActivityResult
     * replies to it. A second launch before the first returns overwrites it, so the reply goes to
     * the later message.
     */
    private JsMessage mJsMessage;

    /**
     * Superior-doctor list taken from the getSJDoctor response; it stays null until that request
     * succeeds.
     */
    private List<CaseDoctorDic> doctorList;

    /**
     * Signing-doctor list from the same getSJDoctor response; it too stays null until that request
     * succeeds.
     */
    private List<CaseDoctorDic> signDoctorList;

    /**
     * Config entries for the logged-in user's phone. They are loaded here and reloaded before
     * every save, so a save always checks the current entries.
     */
    private List<ConfigInfo> configInfoList;


    public StructuralCasePlugin(HydraEngine mEngine) {
        super(mEngine);
        // Reads the user cache at construction time, so cached user info must already exist when
        // the engine creates this plugin.
        this.configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
    }

    /**
     * Opens the text editor preloaded with case_content and case_title; getString throws
     * JSONException if either key is absent, before anything is launched. The edited text comes
     * back under request 10001, but only with result code 300.
     */
    public void writeCaseContent(JsMessage jsMessage) throws JSONException {
        mJsMessage = jsMessage;
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.iflytek.medicalassistant.activity.ConsulWriteActivity");
        intent.putExtra("CONSUL_WRITE_CONTENT", jsMessage.parameters.getString("case_content"));
        intent.putExtra("CONSUL_WRITE_TITLE", jsMessage.parameters.getString("case_title"));
        intent.putExtra("IS_FROM_CASE_HTML", true);
        startActivityForResult(intent, 10001);
        // Applies the custom enter/exit animation to the activity hosting the web view, right
        // after the editor starts.
        mEngine.getWebViewContainer().getActivity().overridePendingTransition(R.anim.activity_jump_enter, R.anim.activity_jump_exit);
    }

    /**
     * Shows a doctor picker for the type named in doctor_type. If either cached list is still
     * null, it returns without starting anything and without replying to the page.
     */
    public void selectDoctorInfo(JsMessage jsMessage) throws JSONException {
        mJsMessage = jsMessage;
        String docName = jsMessage.parameters.getString("doctor_type");
        if (doctorList == null || signDoctorList == null) {
            return;
        }
        List<CaseDoctorDic> list = new ArrayList<>();
        // Only the exact string 上级医生 selects the superior list; every other doctor_type, including
        // an empty one, selects the signing list.
        if (StringUtils.isEquals(docName, "上级医生")) {
            list.addAll(doctorList);
        } else {
            list.addAll(signDoctorList);
        }
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.iflytek.medicalassistant.p_emr.activity.ChoseDocListActivity");
        // The picker gets the chosen list as a JSON string plus the requested type name; its pick
        // comes back under request 10002.
        intent.putExtra("DOC_LIST", new Gson().toJson(list));
        intent.putExtra("DOC_NAME", docName);
        startActivityForResult(intent, 10002);
    }

    /**
     * Routes activity results by request code. 10001 with code 300 returns the edited text. 10002,
     * 10004 and 10005 with RESULT_OK return a doctor. 10006 with RESULT_OK returns a department.
     * Other codes, cancelled picks and request 10003 send no reply, so the page gets no answer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 && resultCode == 300) {
            String temp = data.getStringExtra("CONSUL_WRITE_CONTENT");
            EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
            emrQuoteInfo.setContent(temp);
            sendResult(mJsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
        } else if ((requestCode == 10002
                || requestCode == 10004
                || requestCode == 10005)
                && resultCode == Activity.RESULT_OK) {
            // For a picked doctor, DOC_NAME goes to realName and DOC_NAME_ID to username. The
            // CaseDoctorDic is serialised to JSON and that string becomes the content, so the page
            // receives JSON nested inside a JSON string.
            String docName = data.getStringExtra("DOC_NAME");
            String docNameId = data.getStringExtra("DOC_NAME_ID");
            CaseDoctorDic cdd = new CaseDoctorDic();
            cdd.setRealName(docName);
            cdd.setUsername(docNameId);
            EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
            emrQuoteInfo.setContent(JsonUtil.toJson(cdd));
            sendResult(mJsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
        } else if (requestCode == 10006 && resultCode == Activity.RESULT_OK) {
            // A department pick fills only deptCode and deptName, with the same nested-JSON
            // wrapping as a doctor pick.
            String dptName = data.getStringExtra("DPT_NAME");
            String dptCode = data.getStringExtra("DPT_CODE");
            CaseDoctorDic cdd = new CaseDoctorDic();
            cdd.setDeptCode(dptCode);
            cdd.setDeptName(dptName);
            EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
            emrQuoteInfo.setContent(JsonUtil.toJson(cdd));
            sendResult(mJsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
        }
    }

    /**
     * Opens template management with the case content and name under request 10003.
     * onActivityResult has no branch for 10003, so the page never receives a reply for this call.
     */
    public void createCaseMoudel(JsMessage jsMessage) throws JSONException {
        mJsMessage = jsMessage;
        Intent intent = new Intent();
        intent.setClassName(mContext, ClassPathConstant.MouldManageActivityPath);
        intent.putExtra("caseContent", jsMessage.parameters.getString("case_content"));
        intent.putExtra("caseName", jsMessage.parameters.getString("case_name"));
        startActivityForResult(intent, 10003);
    }


    /**
     * Requests superior and signing doctors for the user's department with service code S0006.
     * Network failures end silently, with no reply.
     */
    public void getSJDoctor(final JsMessage jsMessage) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getSJDoctor(userId, NetUtil.getRequestParam(mContext, paramsMap, "S0006")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {

                        // Parses the response data into both cached lists before replying.
                        // selectDoctorInfo depends on these lists. The page itself still receives
                        // the raw data string unchanged.
                        SuperAndSignDocInfo superAndSignDocInfo = new Gson().fromJson(result.getData(),
                                new TypeToken<SuperAndSignDocInfo>() {
                                }.getType());
                        doctorList = superAndSignDocInfo.getSuperDoc();
                        signDoctorList = superAndSignDocInfo.getSign();
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        sendResult(jsMessage, 99999, result.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }


    /**
     * Saves, updates or submits a structured record. When CaUtil.isCa is set, the record is first
     * sent to the CA server, then signed on the device with the SignetCoreApi SDK, and only then
     * saved. Otherwise it is saved directly. Both save paths build the same payload and send the
     * same replies and analytics events.
     */
    public void saveOrUpdateOrSubmitStructuralRecord(final JsMessage jsMessage) {

        Map<String, Object> paramsMap = new HashMap<>();
        // The CA request carries the page's whole parameter object as one JSON string under data,
        // together with a fixed description, the hospital code and the user's phone.
        paramsMap.put("data", new Gson().toJson(jsMessage.parameters));
        paramsMap.put("des", "病历");
        paramsMap.put("hosCode", UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
        paramsMap.put("mobile", UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
        if (CaUtil.isCa) {
            CAService caService = CARetrofitWrapper.getInstance().getService();

            caService.signData4ESS(paramsMap).compose(NetUtil.setThread()).subscribe(new CaBaseRetrofitObserver(mContext, false) {
                @Override
                protected void onSuccess(final CaResult caResult) throws Exception {
                    final CaInfo caInfo = new Gson().fromJson(caResult.getData(), CaInfo.class);
                    // Signs using the app id from CaUtil, the msspId stored in Hawk and the signId
                    // returned by the CA server. The save request is sent only from inside this
                    // callback.
                    SignetCoreApi.useCoreFunc(CaUtil.appId, new SignDataCallBack(mContext, (String) Hawk.get("msspId"), caInfo.getSignId()) {
                        @Override
                        public void onSignDataResult(SignDataResult signDataResult) {
                            // Only the error code 0x00000000 counts as a successful signature. Any
                            // other code shows the SDK's message as a toast and sends no reply to
                            // the page.
                            if (StringUtils.isEquals(signDataResult.getErrCode(), "0x00000000")) {
                                final Map<String, Object> dataMap = CommUtil.toObjectMap(jsMessage.parameters);
                                // The config list is reloaded here rather than taken from
                                // construction time. If any entry has hospital code XJZZQYY,
                                // templateString is set to an empty string before sending, so that
                                // field is dropped from the saved content.
                                configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
                                for (ConfigInfo info : configInfoList) {
                                    if (info.getHos_code().equals("XJZZQYY")) {
                                        dataMap.put("templateString", "");
                                    }
                                }
                                String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
                                // The record is saved against the patient currently held in
                                // CacheUtil, not against an id sent by the page.
                                String patId = CacheUtil.getInstance().getPatientInfo().getPatId();
                                BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
                                businessService.saveOrUpdateOrSubmitStructuralRecord(userId, patId, NetUtil.getRequestParam(mContext, dataMap, "S0006")).compose(NetUtil.setThread()).subscribe(
                                        new BaseRetrofitObserver(mContext, true) {
                                            @Override
                                            protected void onSuccess(HttpResult result) throws Exception {
                                                // Records an analytics event keyed on caseName. The
                                                // value save logs detail_0012, and any other value,
                                                // including null, logs detail_0010. The failure
                                                // branch follows the same split with detail_0013 and
                                                // detail_0011.
                                                Map<String, String> dicMap = IDataUtil.getInstance().getMap();
                                                dicMap.put("case", (String) dataMap.get("caseName"));
                                                if (StringUtils.isEquals((String) dataMap.get("caseName"), "save")) {
                                                    IDataUtil.getInstance().onEvent("detail", "detail_0012", dicMap);
                                                } else {
                                                    IDataUtil.getInstance().onEvent("detail", "detail_0010", dicMap);
                                                }
                                                // Fires REFRESH_HTML_CASE before replying, so
                                                // listeners reload the record views after a
                                                // successful save.
                                                EventBus.getInstance().fireEvent("REFRESH_HTML_CASE");
                                                EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                                                emrQuoteInfo.setContent(result.getData());
                                                sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                                            }

                                            @Override
                                            protected void onCodeError(HttpResult result) throws Exception {
                                                Map<String, String> dicMap = IDataUtil.getInstance().getMap();
                                                dicMap.put("reason", result.getErrorMessage());
                                                if (StringUtils.isEquals((String) dataMap.get("caseName"), "save")) {
                                                    IDataUtil.getInstance().onEvent("detail", "detail_0013", dicMap);
                                                } else {
                                                    IDataUtil.getInstance().onEvent("detail", "detail_0011", dicMap);
                                                }
                                                sendResult(jsMessage, 99999, result.getErrorMessage());
                                            }

                                            @Override
                                            protected void onNetError(String msg) throws Exception {

                                            }
                                        }
                                );
                            } else {
                                // Shown for at most 2000 ms and not repeated while it is already
                                // visible; the page itself gets no answer on a failed signature.
                                BaseToast.showToastNotRepeat(mContext, signDataResult.getErrMsg(), 2000);
                            }
                        }
                    });

                }

                // A CA server error replies to the page with code 99999. A network failure ends the
                // call here, with no toast and no reply to the page.
                @Override
                protected void onCodeError(CaResult caResult) throws Exception {
                    sendResult(jsMessage, 99999, "签名失败");
                }

                @Override
                protected void onNetError(String msg) throws Exception {

                }
            });
        } else {
            // Non-CA path: the same payload and template blanking as the signed branch, but the
            // record is sent straight to the business server.
            final Map<String, Object> dataMap = CommUtil.toObjectMap(jsMessage.parameters);
            configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
            for (ConfigInfo info : configInfoList) {
                if (info.getHos_code().equals("XJZZQYY")) {
                    dataMap.put("templateString", "");
                }
            }
            String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
            String patId = CacheUtil.getInstance().getPatientInfo().getPatId();
            BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
            // Here the BaseRetrofitObserver is built with true, as in the signed branch, while the
            // read-only requests in this class pass false.
            businessService.saveOrUpdateOrSubmitStructuralRecord(userId, patId, NetUtil.getRequestParam(mContext, dataMap, "S0006")).compose(NetUtil.setThread()).subscribe(
                    new BaseRetrofitObserver(mContext, true) {
                        @Override
                        protected void onSuccess(HttpResult result) throws Exception {
                            Map<String, String> dicMap = IDataUtil.getInstance().getMap();
                            dicMap.put("case", (String) dataMap.get("caseName"));
                            if (StringUtils.isEquals((String) dataMap.get("caseName"), "save")) {
                                IDataUtil.getInstance().onEvent("detail", "detail_0012", dicMap);
                            } else {
                                IDataUtil.getInstance().onEvent("detail", "detail_0010", dicMap);
                            }
                            EventBus.getInstance().fireEvent("REFRESH_HTML_CASE");
                            EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                            emrQuoteInfo.setContent(result.getData());
                            sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                        }

                        @Override
                        protected void onCodeError(HttpResult result) throws Exception {
                            Map<String, String> dicMap = IDataUtil.getInstance().getMap();
                            dicMap.put("reason", result.getErrorMessage());
                            if (StringUtils.isEquals((String) dataMap.get("caseName"), "save")) {
                                IDataUtil.getInstance().onEvent("detail", "detail_0013", dicMap);
                            } else {
                                IDataUtil.getInstance().onEvent("detail", "detail_0011", dicMap);
                            }
                            sendResult(jsMessage, 99999, result.getErrorMessage());
                        }

                        @Override
                        protected void onNetError(String msg) throws Exception {

                        }
                    }
            );
        }
    }

    /**
     * Fetches record types. The page's parameters are copied first, then dptCode, hosId and patId
     * from the caches are added. These cached values replace any keys of the same name that the
     * page sent.
     */
    public void getStructuralRecordTypeList(final JsMessage jsMessage) {
        Map<String, Object> paramsMap = CommUtil.toObjectMap(jsMessage.parameters);
        paramsMap.put("dptCode", UserCacheInfoManager.getInstance().getCacheInfo().getDptCode());
        paramsMap.put("hosId", CacheUtil.getInstance().getPatientInfo().getHosId());
        paramsMap.put("patId", CacheUtil.getInstance().getPatientInfo().getPatId());
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getStructuralRecordTypeList(userId, NetUtil.getRequestParam(mContext, paramsMap, "S0006")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        sendResult(jsMessage, 99999, result.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }

    /**
     * 获取诊断数据
     *
     * @param jsMessage
     */
    public void getDiagnoseList(final JsMessage jsMessage) {

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // Sends no extra parameters (a null map) with service code S0015. The hospital id of the
        // cached patient goes in as a separate argument.
        businessService.getDiagnoseList(userId, hosId, NetUtil.getRequestParam(mContext, null, "S0015")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        sendResult(jsMessage, 99999, result.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }

    /**
     * 获取表格填充数据
     *
     * @param jsMessage
     */
    public void getStructuralCaseItem(JsMessage jsMessage) {
        // Answers synchronously, with no request, from structural case info already held in
        // CacheUtil. It returns whatever an earlier step stored there.
        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
        emrQuoteInfo.setContent(CacheUtil.getInstance().getStructuralCaseInfo());
        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
    }

    /**
     * 获取手术列表
     *
     * @param jsMessage
     */
    public void getOperationList(final JsMessage jsMessage) {

        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // Operation data for the cached patient's hospital id, using service code S0002 and no
        // extra parameters.
        businessService.getOperationData(userId, hosId, NetUtil.getRequestParam(mContext, null, "S0002")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        sendResult(jsMessage, 99999, result.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }

    /**
     * Same request shape and replies as getOperationList, but aimed at the structured operation
     * list endpoint.
     */
    public void getStructuralOperationList(final JsMessage jsMessage) {
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        String hosId = CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        businessService.getStructuralOperationList(userId, hosId, NetUtil.getRequestParam(mContext, null, "S0002")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        sendResult(jsMessage, 99999, result.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }

    public void getStructuralOperationByJH(final JsMessage jsMessage) {

        Map<String, Object> paramsMap = CommUtil.toObjectMap(jsMessage.parameters);
        String userId = UserCacheInfoManager.getInstance().getCacheInfo().getUserId();
        CacheUtil.getInstance().getPatientInfo().getHosId();
        BusinessService businessService = BusinessRetrofitWrapper.getInstance().getService();
        // The page's parameters are forwarded unchanged, converted to a map, with service code
        // S0002.
        businessService.getStructuralOperationByJH(userId, NetUtil.getRequestParam(mContext, paramsMap, "S0002")).compose(NetUtil.setThread()).subscribe(
                new BaseRetrofitObserver(mContext, false) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        EmrQuoteInfo emrQuoteInfo = new EmrQuoteInfo();
                        emrQuoteInfo.setContent(result.getData());
                        sendResult(jsMessage, 10000, JsonUtil.toJson(emrQuoteInfo));
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        sendResult(jsMessage, 99999, result.getErrorMessage());
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }
                }
        );
    }


    /**
     * Opens the contacts screen in case mode under request 10004. onActivityResult treats 10004
     * exactly like 10002 and 10005, so the reply depends only on the pending mJsMessage.
     */
    public void getOperaDoctor(JsMessage jsMessage) throws JSONException {
        mJsMessage = jsMessage;
        Intent intent = new Intent();
        intent.setClassName(mContext, ClassPathConstant.ContactsActivityPath);
        intent.putExtra("isFromCase", "1");
        startActivityForResult(intent, 10004);
    }

    /**
     * Uses the same contacts screen and extras as getOperaDoctor, but under request 10005. The
     * result comes back in the same doctor format.
     */
    public void getAnesthesiologist(JsMessage jsMessage) throws JSONException {
        mJsMessage = jsMessage;
        Intent intent = new Intent();
        intent.setClassName(mContext, ClassPathConstant.ContactsActivityPath);
        intent.putExtra("isFromCase", "1");
        startActivityForResult(intent, 10005);
    }

    /**
     * Opens the department picker under request 10006; the reply carries the picked code and name
     * in deptCode and deptName.
     */
    public void getDoctorDepartment(JsMessage jsMessage) throws JSONException {
        mJsMessage = jsMessage;
        Intent intent = new Intent();
        intent.setClassName(mContext, "com.iflytek.medicalassistant.department.activity.DepartmentSelectActivity");
        intent.putExtra("isFromCase", "1");
        startActivityForResult(intent, 10006);
    }
}
