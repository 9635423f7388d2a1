/*
 * A client-facing facade over the Signet core and tool APIs, held as one shared instance whose
 * application id lives in a static field. Each action method first stores that id under the
 * "APP_ID" preference if none is saved, then does one of two things. Long-running actions are
 * wrapped in a task object that is given this instance and the context, and that task is passed
 * with the app id to SignetCoreApi.useCoreFunc. Immediate tool queries call SignetToolApi
 * directly, rename the returned error codes, and broadcast a ResultEntity to the calling app's own
 * package. Several entry points reject ids starting with "ENA_" by showing a Toast and doing
 * nothing else.
 */
package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.activity.SignetToolApi;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.AnalyzeCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetCertResult;
import cn.org.bjca.signet.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.AlgoPolicy;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.DataType;
import cn.org.bjca.signet.component.core.enums.FindBackType;
import cn.org.bjca.signet.component.core.enums.IdCardType;
import cn.org.bjca.signet.component.core.enums.OcrOperType;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;
import cn.org.bjca.signet.component.core.enums.SignType;
import cn.org.bjca.signet.component.core.utils.PreferenceUtil;
import cn.org.bjca.signet.component.core.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignetSDKInstance2{
    /**
     * Starts empty and is set only by the constructor. Because getInstance builds at most one
     * instance, this holds the app id from the first getInstance call for the life of the process.
     */
    private static String appId = "";
    /**
     * Lazily created by getInstance and never reset, so every caller shares this one object and
     * its appId.
     */
    private static SignetSDKInstance2 appInterface;
    private SignetSDKInstance2(String appId){
        SignetSDKInstance2.appId = appId;
    }

    /**
     * 获取操作实例
     *
     * @param appId   appId
     * @return SignetSDKInstance2
     */
    public static synchronized SignetSDKInstance2 getInstance(String appId) {
        // Synchronized, so two threads cannot both see null and build two instances. Only the
        // first appId takes effect: getInstance("A") then getInstance("B") returns the same
        // object, and appId stays "A".
        if (appInterface == null) {
            appInterface = new SignetSDKInstance2(appId);
        }
        return appInterface;
    }

    // 若本地未保存APP_ID，则保存当前appId
    private void checkAppId(Context mContext){
        // Writes only when the stored value is empty, so an APP_ID saved earlier, even by a run
        // with a different appId, is kept as it is. Every entry point except signDataAndReturnPin,
        // analyzeCert(String) and analyzeCert(Context, String) calls this before using the core or
        // tool API.
        if(StringUtil.isEmpty(PreferenceUtil.getString(mContext, "APP_ID"))){
            PreferenceUtil.putString(mContext, "APP_ID", appId);
        }
    }

    /**
     * Wraps the result as a Serializable extra under "resultEntity" and sends it as a broadcast
     * with action "cn.org.bjca.signet"; receivers must read that key and listen for that action.
     */
    private void sendResultBroadcast(Context mContext, ResultEntity result) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultEntity", result);
        intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction("cn.org.bjca.signet");
        // The explicit package limits delivery to receivers inside the caller's own app.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Same broadcast as the ResultEntity overload, used for offline-sign results; both share the
     * action and extra key, so a receiver tells them apart by the extra's runtime type.
     */
    private void sendResultBroadcast(Context mContext, OfflineSignResultEntity result) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultEntity", result);
        intent = new Intent();
        intent.putExtras(bundle);
        intent.setAction("cn.org.bjca.signet");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Rewrites the result's own error code in place and returns the same object, which lets
     * callers cast the return back to the concrete result type. "0x00000000" becomes "0000",
     * "0x11000001" becomes "E0006", and any other code is left untouched. A null error code would
     * throw here.
     */
    private SignetBaseResult revertResult(SignetBaseResult signetBaseResult){
        if(signetBaseResult.getErrCode().equalsIgnoreCase("0x00000000")){
            signetBaseResult.setErrCode("0000");
        }else if(signetBaseResult.getErrCode().equalsIgnoreCase("0x11000001")) {
            signetBaseResult.setErrCode("E0006");
        }
        return signetBaseResult;
    }

    /**
     * Map form of the same renaming, working on the "ERR_CODE" entry. The map must contain that
     * key, or the call throws a NullPointerException.
     */
    private Map<String, String> revertResult(Map<String, String> resultMap){
        if(resultMap.get("ERR_CODE").equalsIgnoreCase("0x00000000")){
            resultMap.put("ERR_CODE", "0000");
        }else if(resultMap.get("ERR_CODE").equalsIgnoreCase("0x11000001")) {
            resultMap.put("ERR_CODE", "E0006");
        }
        return resultMap;
    }

    /**
     * Expects a code already renamed by revertResult. It returns true for anything other than
     * "0000" or "E0006". For example, after revertResult a raw "0x00000000" is "0000" and yields
     * false, while an unrenamed code yields true.
     */
    private boolean otherError(SignetBaseResult signetBaseResult){
        if(!signetBaseResult.getErrCode().equalsIgnoreCase("0000") && !signetBaseResult.getErrCode().equalsIgnoreCase("E0006")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Unlike the object form, this compares "ERR_CODE" against the raw hex codes "0x00000000" and
     * "0x11000001", so it gives false only for a map whose code has not yet been renamed.
     */
    private boolean otherError(Map<String, String> resultMap){
        if(!resultMap.get("ERR_CODE").equalsIgnoreCase("0x00000000") && !resultMap.get("ERR_CODE").equalsIgnoreCase("0x11000001")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 启用指纹签名
     */
    @Deprecated
    public void enableFingerSign(Context mContext, String id) {
        // Every task-based entry point follows this same shape: store APP_ID, build a task holding
        // this instance and the context, and hand it with appId to SignetCoreApi.useCoreFunc. The
        // method returns nothing, and no result is produced in this class.
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new EnableFingerTask(this, mContext, id, SetFingerOperType.ENABLE_FINGER, mContext));
    }

    /**
     * 取消指纹签名
     */
    @Deprecated
    public void disableFingerSign(Context mContext, String id) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new DisableFingerTask(this, mContext, id, SetFingerOperType.DISABLE_FINGER, mContext));
    }

    @JavascriptInterface
    @Deprecated
    public void signDocu(Context mContext, String id, String docuExtra) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new SignDocuTask(this, mContext, id, docuExtra, docuExtra, id, mContext));
    }

    @Deprecated
    public void signDocuInit(final Context mContext, final String id, final String extendInfo, final String scanUrl) {
        checkAppId(mContext);
        // id must be non-null, or startsWith throws. An id beginning with "ENA_" only gets a short
        // Toast, and no task runs or broadcast is sent.
        if(id.startsWith("ENA_")){
            Toast.makeText(mContext, "企业用户不支持带图片签署文档", Toast.LENGTH_SHORT).show();
        }else{
            SignetCoreApi.useCoreFunc(appId, new SignDocuInitTask(this, mContext, id, extendInfo, scanUrl, extendInfo, id, mContext));
        }
    }

    /**
     * 设置手写签名图片
     */
    @JavascriptInterface
    @Deprecated
    public void setHandWriting(Context mContext, String id) {
        checkAppId(mContext);
        // The same "ENA_" guard as signDocuInit. A rejected call ends with the Toast and no
        // callback.
        if(id.startsWith("ENA_")){
            Toast.makeText(mContext, "此接口不允许企业用户调用", Toast.LENGTH_SHORT).show();
        }else{
            SignetCoreApi.useCoreFunc(appId, new SetHandWritingTask(this, mContext, id, SetSignImgType.SET_HANDWRITING, mContext));
        }
    }
    

    /**
     * 通过图片设置签名图片
     */
    @Deprecated
    public void pictureHandWriting(Context mContext, String id) {
        checkAppId(mContext);
        if(id.startsWith("ENA_")){
            Toast.makeText(mContext, "此接口不允许企业用户调用", Toast.LENGTH_SHORT).show();
        }else{
            SignetCoreApi.useCoreFunc(appId, new PictureHandWritingTask(this, mContext, id, SetSignImgType.PICTURE_HANDWRITING, mContext));
        }
    }

    @Deprecated
    public void signData(Context mContext, String id, final String signDataJob) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new SignDataTask(this, mContext, id, signDataJob, signDataJob, id, mContext));
    }


    /**
     * 添加签名数据任务
     */
    @Deprecated
    public void addsigndatajob(final Context mContext, final String userUniqueCode, final String signAlgo, final String dataType, final String signType, final String backUrl, final List<SignDataInfos> mList) {
        checkAppId(mContext);

        // The algorithm comes from substring tests checked in order. A name containing "SM2" wins
        // even if it also contains "SHA1"; "RSA_SHA1" gives SHA1withRSA; any other text, including
        // "", falls back to SHA256withRSA. A null signAlgo throws.
        AlgoPolicy algoPolicy;
        if(signAlgo.contains("SM2")){
            algoPolicy = AlgoPolicy.SM3withSM2;
        }else if(signAlgo.contains("SHA1")){
            algoPolicy = AlgoPolicy.SHA1withRSA;
        }else{
            algoPolicy = AlgoPolicy.SHA256withRSA;
        }
        // Defaults to HASH_DATA unless the text contains "CLEAR_DATA". For example, "HASH" or ""
        // both give HASH_DATA.
        DataType parseDataType = DataType.HASH_DATA;
        if(dataType.contains("CLEAR_DATA")){
            parseDataType = DataType.CLEAR_DATA;
        }
        // Any text containing "SIGN" selects SIGN; everything else, such as "AUTH", stays AUTH.
        SignType parseSignType = SignType.AUTH;
        if(signType.contains("SIGN")){
            parseSignType = SignType.SIGN;
        }
        SignetCoreApi.useCoreFunc(appId, new AddSignDataJobTask(this, mContext, userUniqueCode, algoPolicy, parseDataType, parseSignType, backUrl, mList, userUniqueCode, mContext));
    }

    /**
     * 离线签名操作入口
     */
    @Deprecated
    public void offlineSign(Context mContext, String id, String signAlgo, String signType, final String authentication) {
        checkAppId(mContext);
        // Offline signing is refused for "ENA_" ids with a Toast, and no task is started.
        if(id.startsWith("ENA_")){
            Toast.makeText(mContext, "企业用户不支持离线接口调用", Toast.LENGTH_SHORT).show();
        }else{
            AlgoPolicy algoPolicy;
            if(signAlgo.contains("SM2")){
                algoPolicy = AlgoPolicy.SM3withSM2;
            }else if(signAlgo.contains("SHA1")){
                algoPolicy = AlgoPolicy.SHA1withRSA;
            }else{
                algoPolicy = AlgoPolicy.SHA256withRSA;
            }
            // Here the data type is read from the signType argument, because this method has no
            // separate dataType parameter.
            DataType parseDataType = DataType.HASH_DATA;
            if(signType.contains("CLEAR_DATA")){
                parseDataType = DataType.CLEAR_DATA;
            }
            // The sign type passed to the task is fixed to SIGN whatever signType contains.
            SignetCoreApi.useCoreFunc(appId, new OfflineSignTask(this, mContext, id, algoPolicy, parseDataType, SignType.SIGN, authentication, authentication, mContext));
        }
    }

    @JavascriptInterface
    @Deprecated
    public void qrSignData(Context mContext, String qrCodeInfo) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new QrSignDataTask(this, mContext, qrCodeInfo, qrCodeInfo, mContext));
    }


    /**
     * App登陆授权方法
     */
    @JavascriptInterface
    @Deprecated
    public void login(Context mContext, String id, final String loginInfo) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new LoginTask(this, mContext, id, loginInfo, id, mContext));
    }

    @Deprecated
    public void qrLogin(Context mContext, String qrCodeInfo) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new QrLoginTask(this, mContext, qrCodeInfo, qrCodeInfo, mContext));
    }

    /**
     * 企业签章授权方法
     */
    @Deprecated
    public void enterpriseSeal(Context mContext, String uniqueCode) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new EnterpriseSealTask(this, mContext, uniqueCode, mContext));
    }


    /**
     * 获取电子签章章模
     */
    @Deprecated
    public void getEnterpriseSeal(Context mContext, String uniqueCode) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new GetEnterpriseSealTask(this, mContext, uniqueCode, mContext));
    }


    /**
     * 电子签章印模查询
     */
    @Deprecated
    public void getEnterpriseSealImage(Context mContext, String userid, String sealno) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new GetEnterpriseSealImageTask(this, mContext, userid, sealno, mContext));
    }

    /**
     * 获取文档id对应的文档详情
     */
    @Deprecated
    public void getDocuInfo(Context mContext, String docuId, String limittime) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new GetDocuInfoTask(this, mContext, docuId, limittime, mContext));
    }

    /**
     * 注册用户方法
     */
    @JavascriptInterface
    @Deprecated
    public void register(Context mContext, String regInfo) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new RegisterTask(this, mContext, regInfo, mContext));
    }


    /**
     * 获取离线签名证书
     */
    @Deprecated
    public void reqOfflineCert(Context mContext, String id) {
        checkAppId(mContext);
        // Same "ENA_" refusal as offlineSign, so only ids without that prefix can request an
        // offline certificate.
        if(id.startsWith("ENA_")){
            Toast.makeText(mContext, "企业用户不支持离线接口调用", Toast.LENGTH_SHORT).show();
        }else{
            SignetCoreApi.useCoreFunc(appId, new ReqOfflineCertTask(this, id, mContext, id, mContext));
        }
     }


    /**
     * 匿名用户注册
     * @param anonymousUserType
     *            用户证件类型
     * @param name
     *            用户姓名
     * @param CardNo
     *            用户证件号码
     */
    @Deprecated
    public void anonymousRegister(Context mContext, AnonymousUserType anonymousUserType, String name, String CardNo) {
        checkAppId(mContext);
        // anonymousUserType is accepted by the method but not passed to the task.
        SignetCoreApi.useCoreFunc(appId, new AnonymousRegisterTask(this, mContext, name, CardNo, mContext));
    }

    /**
     * 方法描述：二维码注册接口
     * @param mContext
     *            上下文
     */
    @Deprecated
    public void qrRegister(Context mContext) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new QrRegisterTask(this, mContext, mContext));
    }


    /**
     * Ocr自助开户方法入口
     */
    @Deprecated
    public void selfRegister(Context mContext) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new SelfRegisterTask(this, mContext, OcrOperType.REGISTER, mContext));
    }


    @Deprecated
    public void selfRegisterandBackUserInfo(Context mContext){
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new SelfRegisterBackUserInfoTask(this, mContext, OcrOperType.REGISTER, mContext));
    }

    /**
     * Ocr获取用户信息方法入口
     */
    @Deprecated
    public void selfRegGetOCR(Context mContext) {
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new SelfRegGetOcrTask(this, mContext, OcrOperType.GET_INFO, mContext));
    }


    @Deprecated
    public void findBackUser(Context mContext, String name, String IdCardNo){
        checkAppId(mContext);
        // The card type is fixed to IdCardType.SF. findbackUserWithCredential is the variant that
        // picks the type from a code.
        SignetCoreApi.useCoreFunc(appId, new FindBackUserTask(this, mContext, name, IdCardNo, IdCardType.SF, mContext));
    }


    /**
     * 用户密钥信息找回（按证件类型）
     */
    @Deprecated
    public void findbackUserWithCredential(Context mContext, String name, String codeType, String credentialNo){
        checkAppId(mContext);
        // SF is the fallback. Any codeType that matches no case below, such as "XX", leaves it as
        // SF.
        IdCardType idCardType = IdCardType.SF;
        // A switch on a String throws NullPointerException when codeType is null, and matching is
        // case-sensitive, so "hz" falls to default and keeps SF.
        switch (codeType){
            case "SF":
                idCardType = IdCardType.SF;
                break;
            case "HZ":
                idCardType = IdCardType.HZ;
                break;
            case "SG":
                idCardType = IdCardType.SG;
                break;
            case "HK":
                idCardType = IdCardType.HK;
                break;
            case "GA":
                idCardType = IdCardType.GA;
                break;
            case "JG":
                idCardType = IdCardType.JG;
                break;
            case "JI":
                idCardType = IdCardType.JI;
                break;
            case "XJ":
                idCardType = IdCardType.XJ;
                break;
            case "WZ":
                idCardType = IdCardType.WZ;
                break;
            case "JL":
                idCardType = IdCardType.JL;
                break;
            case "SB":
                idCardType = IdCardType.SB;
                break;
            default:
                break;
        }
        SignetCoreApi.useCoreFunc(appId, new FindBackUserWithCredentialTask(this, mContext, credentialNo, name, idCardType, mContext));
    }



    /**
     * 用户密钥信息找回
     */
    @Deprecated
    public void findbackUserBySignet(Context mContext){
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new FindBackUserBySignetTask(this, mContext, FindBackType.FINDBACK_USER, mContext));
    }

    @Deprecated
    public void findbackEnterpriseBySignet(Context mContext){
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new FindBackEnterpriseBySignetTask(this, mContext, FindBackType.FINDBACK_ENTERPRISE, mContext));
    }


    /**
     * 企业密钥找回
     */
    @Deprecated
    public void findbackEnterprise(Context mContext, String enterpriseName, String unifiedCode, String legalPerson){
        checkAppId(mContext);
        SignetCoreApi.useCoreFunc(appId, new FindBackEnterpriseTask(this, mContext, enterpriseName, unifiedCode, legalPerson, mContext));
    }

    /*****************************************************************************
     *                                     通用工具函数                            *
     *****************************************************************************/

    /**
     * 清除用户证书
     * @param uniqueId
     *            用户unique
     */
    @JavascriptInterface
    @Deprecated
    public void clearCert(Context mContext, String uniqueId) {
        checkAppId(mContext);
        // An empty or null id is rejected with a Toast, and no broadcast is sent.
        if (StringUtil.isEmpty(uniqueId)) {
            Toast.makeText(mContext, "请传入正确的用户唯一标识", Toast.LENGTH_SHORT).show();
        }else {
            // Codes pass through two stages. revertResult renames success to "0000" and
            // "0x11000001" to "E0006", then "0x14300001" becomes "E0003", and anything else still
            // not "0000"/"E0006" becomes "E0001". For example, raw "0x00000000" ends as "0000".
            SignetBaseResult result = revertResult(SignetToolApi.clearCert(appId, mContext, uniqueId, CertType.ALL_CERT));
            if(result.getErrCode().equalsIgnoreCase("0x14300001")) {
                result.setErrCode("E0003");
            }else if(otherError(result)){
                result.setErrCode("E0001");
            }
            // The callback type lets a receiver of the shared "cn.org.bjca.signet" broadcast tell
            // which query produced this result.
            ResultEntity resultEntity = new ResultEntity();
            resultEntity.setMsg(result.getErrMsg());
            resultEntity.setStatus(result.getErrCode());
            resultEntity.setCallBackType("clearCertCallBack");
            sendResultBroadcast(mContext, resultEntity);
        }
    }


    @Deprecated
    public void clearOfflineCert(Context mContext, String uniqueId){
        checkAppId(mContext);
        // Unlike clearCert there is no empty check, so a null uniqueId throws on startsWith. The
        // broadcast reuses "clearCertCallBack", so receivers cannot tell it from clearCert by
        // callback type.
        if(uniqueId.startsWith("ENA_")){
            Toast.makeText(mContext, "企业用户不支持离线接口调用", Toast.LENGTH_SHORT).show();
        }else{
            // ALL_OFFLINE_CERT narrows the clear to offline certificates, where clearCert passes
            // ALL_CERT.
            SignetBaseResult result = revertResult(SignetToolApi.clearCert(appId, mContext, uniqueId, CertType.ALL_OFFLINE_CERT));
            if(result.getErrCode().equalsIgnoreCase("0x14300001")) {
                result.setErrCode("E0003");
            }else if(otherError(result)){
                result.setErrCode("E0001");
            }
            ResultEntity resultEntity = new ResultEntity();
            resultEntity.setMsg(result.getErrMsg());
            resultEntity.setStatus(result.getErrCode());
            resultEntity.setCallBackType("clearCertCallBack");
            sendResultBroadcast(mContext, resultEntity);
        }
    }

    /**
     * 签名证书解析工具类
     * @param certBase64Str 证书base64编码值
     * @return 证书解析后的map对象
     */
    @Deprecated
    public HashMap<String,String> analyzeCert(String certBase64Str){
        // This overload neither renames codes nor broadcasts, and returns the info map straight
        // from the tool result. No Context is taken, so APP_ID is not checked.
        AnalyzeCertResult analyzeCertResult = SignetToolApi.analyzeCert(certBase64Str);
        return analyzeCertResult.getInfoMap();
    }

    /**
     * 签名证书解析工具类
     * @param certBase64Str 证书base64编码值
     * @return 证书解析后的map对象
     */
    @Deprecated
    public HashMap<String, String> analyzeCert(Context mContext, String certBase64Str) {
        // The cast holds because revertResult returns the same object it received. This overload
        // also skips checkAppId, since it uses no app id.
        AnalyzeCertResult analyzeCertResult = (AnalyzeCertResult) revertResult(SignetToolApi.analyzeCert(certBase64Str));
        if(analyzeCertResult.getErrCode().equalsIgnoreCase("0x14300001")) {
            analyzeCertResult.setErrCode("E0003");
        }else if(otherError(analyzeCertResult)){
            analyzeCertResult.setErrCode("E0001");
        }
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.setMsg(analyzeCertResult.getErrMsg());
        resultEntity.setStatus(analyzeCertResult.getErrCode());
        resultEntity.setInfoMap(analyzeCertResult.getInfoMap());
        resultEntity.setCallBackType("analyzeCertCallBack");
        sendResultBroadcast(mContext, resultEntity);
        // The same map is both broadcast inside the ResultEntity and returned, so the caller gets
        // it synchronously as well.
        return analyzeCertResult.getInfoMap();
    }

    /**
     * 用户列表获取
     * @return 用户列表map对象
     */
    @Deprecated
    public HashMap<String, String> getUserList(Context mContext) {
        checkAppId(mContext);
        // The result is read right away, so both the broadcast and the return value are available
        // before this method returns.
        GetUserListResult getUserListResult = (GetUserListResult) revertResult(SignetToolApi.getUserList(appId, mContext));
        if(getUserListResult.getErrCode().equalsIgnoreCase("0x14300001")) {
            getUserListResult.setErrCode("E0003");
        }else if(otherError(getUserListResult)){
            getUserListResult.setErrCode("E0001");
        }
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.setMsg(getUserListResult.getErrMsg());
        resultEntity.setStatus(getUserListResult.getErrCode());
        resultEntity.setUserListMap(getUserListResult.getUserListMap());
        resultEntity.setCallBackType("getUserListCallBack");
        sendResultBroadcast(mContext, resultEntity);
        // The returned map is the same one placed in the broadcast entity.
        return getUserListResult.getUserListMap();
    }

    /**
     * 获取用户证书
     * @param mContext
     *            上下文
     * @param uniqueId
     *            用户唯一标识
     */
    @Deprecated
    public HashMap<CertType, String> getUserCert(Context mContext, String uniqueId, CertType certType) {
        checkAppId(mContext);
        // certType is forwarded unchanged to the tool API, and the returned map is keyed by
        // CertType.
        GetCertResult getCertResult = (GetCertResult) revertResult(SignetToolApi.getUserCert(appId, mContext, uniqueId, certType));
        if(getCertResult.getErrCode().equalsIgnoreCase("0x14300001")) {
            getCertResult.setErrCode("E0003");
        }else if(otherError(getCertResult)){
            getCertResult.setErrCode("E0001");
        }
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.setMsg(getCertResult.getErrMsg());
        resultEntity.setStatus(getCertResult.getErrCode());
        resultEntity.setUserCertMap(getCertResult.getUserCertMap());
        resultEntity.setCallBackType("getUserCertCallBack");
        sendResultBroadcast(mContext, resultEntity);
        return getCertResult.getUserCertMap();
    }

    /**
     * 获取device id
     * @param mContext
     *            上下文
     */
    public String getDeviceId(Context mContext) {
        checkAppId(mContext);
        // The tool call takes only the context, not appId. The method still stores APP_ID first.
        GetDeviceIdResult getDeviceIdResult = (GetDeviceIdResult) revertResult(SignetToolApi.getDeviceId(mContext));
        if(getDeviceIdResult.getErrCode().equalsIgnoreCase("0x14300001")) {
            getDeviceIdResult.setErrCode("E0003");
        }else if(otherError(getDeviceIdResult)){
            getDeviceIdResult.setErrCode("E0001");
        }
        ResultEntity resultEntity = new ResultEntity();
        resultEntity.setMsg(getDeviceIdResult.getErrMsg());
        resultEntity.setStatus(getDeviceIdResult.getErrCode());
        resultEntity.setDeviceId(getDeviceIdResult.getDeviceId());
        resultEntity.setCallBackType("getDeviceIdCallBack");
        sendResultBroadcast(mContext, resultEntity);
        return getDeviceIdResult.getDeviceId();
    }


    /**
     * 获取用户签名图片
     * @param mContext
     *            上下文
     * @param uniqueId
     *            个人用户唯一标识
     */
    @Deprecated
    public String getSignImage(Context mContext, String uniqueId) {
        checkAppId(mContext);
        // Enterprise ("ENA_") and empty ids are refused with a Toast and reach the empty-string
        // return below without any broadcast.
        if (StringUtil.isEmpty(uniqueId) || uniqueId.startsWith("ENA_")) {
            Toast.makeText(mContext, "请传入正确的个人用户唯一标识", Toast.LENGTH_SHORT).show();
        }else {
            // Same two-stage code renaming as the other tool queries before the result is
            // broadcast.
            SignImageResult signImageResult = (SignImageResult) revertResult(SignetToolApi.getSignImage(appId, mContext, uniqueId));
            if(signImageResult.getErrCode().equalsIgnoreCase("0x14300001")) {
                signImageResult.setErrCode("E0003");
            }else if(otherError(signImageResult)){
                signImageResult.setErrCode("E0001");
            }
            ResultEntity resultEntity = new ResultEntity();
            resultEntity.setMsg(signImageResult.getErrMsg());
            resultEntity.setStatus(signImageResult.getErrCode());
            resultEntity.setSignImageSrc(signImageResult.getSignImageSrc());
            resultEntity.setCallBackType("getSignImageCallBack");
            sendResultBroadcast(mContext, resultEntity);
            return signImageResult.getSignImageSrc();
        }
        // Reached only on the refused path, so "" means no lookup was made.
        return "";
    }

    //签名并且输入pin
    public void signDataAndReturnPin(Context mContext, String id, String extra) {
        // Unlike the other entry points, this skips checkAppId and uses whatever appId the
        // singleton already holds.
        SignetCoreApi.useCoreFunc(appId, new SignDataAndReturnPinTask(this, mContext, id, extra, extra, id, mContext));
    }

}
