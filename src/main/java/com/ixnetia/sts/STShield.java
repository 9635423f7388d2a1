package com.ixnetia.sts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.action.SignatureLauncher;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.listener.OnModifyPinResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The private constructor and the eagerly created static instance mean every caller shares one
 * object, and the class holds no instance fields, so calls from different screens cannot disturb
 * each other through it.
 */
public class STShield {

    /**
     * 手写板方向：自动
     */
    public static final int ORIENTATION_AUTO = 1;
    /**
     * 手写板方向：横屏
     */
    public static final int ORIENTATION_LANDSCAPE = 2;
    /**
     * 手写板方向：竖屏
     */
    public static final int ORIENTATION_PORTRAIT = 3;


    /**
     * 待签名内容为字节的base64形式
     */
    public static final String DATA_TYPE_BYTE_BY_BASE64 = "4";

    /**
     * 待签名内容为字节
     */
    public static final String DATA_TYPE_BYTE_BY_HEXADECIMAL = "1";
    /**
     * The data-type codes are strings, not ints, so they must be compared with string equality;
     * the five codes span "0" to "4" and no two are alike.
     */
    public static final String DATA_TYPE_CHINESE_TO_HEXADECIMAL = "2";
    public static final String DATA_TYPE_ORIGINAL_TO_HEXADECIMAL = "0";
    public static final String DATA_TYPE_ORIGINAL = "3";//原文签名

    /**
     * These are the values for getCert's certType argument, which is passed to GetCertListener
     * unchanged; this class does no range check, so a value other than 1 or 2 is not rejected
     * here.
     */
    public static final int CERT_TYPE_SIGNCERT = 1;
    public static final int CERT_TYPE_ENCCERT = 2;

    /**
     * These are the values for changeCertStatus's statusType, which, like certType, reaches
     * ChangeCertStatusListener without validation in this class.
     */
    public static final int CERT_STATUS_TYPE_FREEZE = 1;
    public static final int CERT_STATUS_TYPE_UNFREEZE = 2;
    public static final int CERT_STATUS_TYPE_REVOKE = 3;

    private STShield() {
        // 私有构造函数，防止外部实例化
    }

    /**
     * Returns null when the call may proceed, otherwise a CommonResult for the caller to report.
     * The URL check runs first, but the parameter check runs after it and overwrites its result,
     * so when both fail the caller sees the missing-parameter code rather than the URL code.
     */
    private CommonResult baseJudgement(Context context, String... args) {
        CommonResult result = null;
        // The URL is read from the cache that initServerURL writes, fresh on every call, so a
        // later initServerURL takes effect on the next operation without restarting anything.
        String baseUrl = StsCacheUtil.getBaseUrl(context);
        //判断地址是否为空
        String httpPrefix = "";
        // Both prefixes default to empty, so a URL shorter than seven or eight characters fails
        // the comparison below instead of making substring throw.
        String httpsPrefix = "";
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.length() >= 7) {
            httpPrefix = baseUrl.substring(0, 7);
        }
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.length() >= 8) {
            httpsPrefix = baseUrl.substring(0, 8);
        }
        if (TextUtils.isEmpty(baseUrl))
            result = new CommonResult(StsCodeTable.rtnCode_url_not_init, "\u672a\u521d\u59cb\u5316\u670d\u52a1\u5730\u5740");
        else if (!httpPrefix.equalsIgnoreCase("http://") &&
                !httpsPrefix.equalsIgnoreCase("https://"))
            result = new CommonResult(StsCodeTable.rtnCode_url_error, "\u670d\u52a1\u5668\u5730\u5740\u683c\u5f0f\u6709\u8bef");
        //判断参数是否合法
        boolean emptyFlag = false;
        // A null varargs array counts as nothing to check, but one null or empty string among the
        // supplied values is enough to mark the call incomplete, so the loop stops at the first
        // one it finds.
        if (args != null)
            for (String arg : args)
                if (TextUtils.isEmpty(arg)) {
                    emptyFlag = true;
                    break;
                }
        // A null context gets the same missing-parameter code, and because this assignment comes
        // last it replaces any URL error found above.
        if (emptyFlag || context == null)
            result = new CommonResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a");
        return result;
    }

    /**
     * This is the shared gate for operations that need an existing certificate. The callback
     * receives either a failure delivered immediately or whatever CertApi.checkCert reports, so
     * callers pass a listener that carries on with the real operation once it has the answer.
     */
    private void checkCertStatus(Context context, String dataId, String appKey, String secretKey, OnCheckCertListener callback) {
        // When the local certificate is missing or damaged, the leftover cache entries for this
        // dataId are wiped first so later cache reads see no half-present record. The listener is
        // then told so directly and no request is sent.
        if (!StsCacheUtil.isCertExist(context, dataId)) {
            StsCacheUtil.clearCache(context, dataId);
            callback.onCheckCertResult(new CommonResult(StsCodeTable.rtnCode_cert_not_exist, "\u8bc1\u4e66\u4e0d\u5b58\u5728\u6216\u5df2\u635f\u574f"));
            return;
        }
        // The request carries the caller's credentials, the cached unique id and both private-key
        // entries, a device identifier, and a fresh nonce and millisecond timestamp so no two
        // requests are identical; "ci" is always "a".
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("unique_id", StsCacheUtil.getUniqueId(context, dataId));
        map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(context, dataId));
        map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(context, dataId));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("ci", "a");
        CertApi.checkCert(context, dataId, map, callback);
    }

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static STShield stShield = new STShield();

    /**
     * Every call returns the same object, which the init methods also return for chaining.
     */
    public static STShield getInstance() {
        return stShield;
    }

    /**
     * 预处理：带PN码请求配置信息
     */
    final void preprocess(Context context, String dataId, String appKey, String secretKey, String mobile, StsPreprocessListener listener) {
        // Unlike the certificate requests, this one sends the "pn" value and no private keys, and
        // this method does no validation of its own before reading the cache.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("pn", mobile);
        map.put("unique_id", StsCacheUtil.getUniqueId(context, dataId));
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // getConfigInfo is given no dataId, unlike checkCert; the dataId here only selects which
        // cached unique id is sent.
        CertApi.getConfigInfo(context, map, listener);
    }


    /**
     * 申请企业证书
     *
     * @param activity
     * @param dataId     证书标识
     * @param appKey
     * @param secretKey
     * @param companyBO  企业对象
     * @param applyBack  申请结果回调
     */
    public void applyCompanyCert(Activity activity, String dataId, String appKey, String secretKey,
                                 StsCompanyInfo companyBO, OnApplyCertResult applyBack) {

        // With no callback there is nowhere to report a result, so the call does nothing, not even
        // validation.
        if (applyBack == null)
            return;

        // dataId, appKey and secretKey must be non-empty, while companyBO is not checked and is
        // passed on as given, null included.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey);
        if (result != null) {
            applyBack.applyCertCallBack(new ApplyCertResult(result.resultCode, result.resultMsg));
            return;
        }
        //本地证书存在
        if (StsCacheUtil.isCertExist(activity, dataId)) {
            // A certificate already exists for this dataId, so the server is asked about it first
            // and CompanyApplyCertHandler receives the answer together with everything needed to
            // continue the apply. The fields match the ones checkCertStatus builds, but its
            // existence test has already been done here. With no local certificate, the apply goes
            // straight to CertApplyManager with no server check.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("unique_id", StsCacheUtil.getUniqueId(activity, dataId));
            map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, dataId));
            map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity, dataId));
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            map.put("nonce", StsBaseUtil.getRandomNumber());
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");
            CertApi.checkCert(activity, dataId, map, new CompanyApplyCertHandler(this, activity, dataId, appKey, secretKey, companyBO, applyBack));

        }
        //本地证书不存在
        else
            CertApplyManager.getInstance().applyCompanyCert(activity, dataId, appKey, secretKey, companyBO, applyBack);
    }

    /**
     * 申请个人证书
     *
     * @param activity
     * @param dataId        证书标识
     * @param appKey
     * @param secretKey
     * @param personBO      个人信息
     * @param applyCertBack 申请结果回调
     */
    public void applyPersonalCert(Activity activity, String dataId, String appKey, String secretKey,
                                  StsUserInfo personBO, OnApplyCertResult applyCertBack) {

        // As with every public operation here, a null callback makes the whole call a no-op.
        if (applyCertBack == null)
            return;

        // personBO is outside the validated set, so only the certificate identity and credentials
        // can stop the call here.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey);
        if (result != null) {
            applyCertBack.applyCertCallBack(new ApplyCertResult(result.resultCode, result.resultMsg));
            return;
        }
        //本地证书存在
        if (StsCacheUtil.isCertExist(activity, dataId)) {
            // Same branch as the company apply: an existing certificate is first checked with the
            // server and PersonApplyCertHandler holds personBO for what follows, while a missing
            // one goes directly to applyUserCert.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("unique_id", StsCacheUtil.getUniqueId(activity, dataId));
            map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, dataId));
            map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity, dataId));
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            map.put("nonce", StsBaseUtil.getRandomNumber());
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");
            CertApi.checkCert(activity, dataId, map, new PersonApplyCertHandler(this, activity, dataId, appKey, secretKey, personBO, applyCertBack));
        }
        //本地证书不存在
        else
            CertApplyManager.getInstance().applyUserCert(activity, dataId, appKey, secretKey, personBO, applyCertBack);
    }

    /**
     * 申请个人证书（PIN码）
     *
     * @param activity
     * @param dataId           证书标识
     * @param appKey
     * @param secretKey
     * @param pinCode          用户自定义的PIN码（六位数字）
     * @param forceFace
     * @param extraParamsJson  个人信息
     * @param applyCertBack    申请结果回调
     */
    public void applyPersonalCertWithPIN(Activity activity, String dataId, String appKey,
                                         String secretKey, String pinCode, boolean forceFace, StsUserInfo extraParamsJson, OnApplyCertResult applyCertBack) {

        // Returns before any validation when there is no callback to report to.
        if (applyCertBack == null)
            return;

        // pinCode is added to the required strings, which also means the length check below never
        // sees a null PIN.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey, pinCode);
        if (result != null) {
            applyCertBack.applyCertCallBack(new ApplyCertResult(result.resultCode, result.resultMsg));
            return;
        }
        //pin码需为六位数字
        if (pinCode.length() != 6 || !Pattern.matches("^\\d{6}$", pinCode)) {
            // Reached unless the PIN is exactly six characters and all of them are ASCII digits.
            // Example: "12345a" has length six but fails the pattern, and "1234567" fails the
            // length test; "004271" passes, and its leading zeros survive because the PIN stays a
            // string.
            applyCertBack.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_pin_num_error, "PIN\u7801\u683c\u5f0f\u9519\u8bef"));
            return;
        }
        //本地证书存在
        if (StsCacheUtil.isCertExist(activity, dataId)) {
            // The handler is given the same pinCode, forceFace and extraParamsJson that the
            // no-certificate branch passes to applyUserCertWithBiometric, so both paths carry the
            // same options.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("unique_id", StsCacheUtil.getUniqueId(activity, dataId));
            map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, dataId));
            map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity, dataId));
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            map.put("nonce", StsBaseUtil.getRandomNumber());
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");
            CertApi.checkCert(activity, dataId, map, new ApplyCertWithForceHandler(this, activity, dataId, appKey, secretKey, pinCode, forceFace, extraParamsJson, applyCertBack));
        }
        //本地证书不存在
        else
            CertApplyManager.getInstance().applyUserCertWithBiometric(activity, dataId, appKey, secretKey, pinCode, forceFace, extraParamsJson, applyCertBack);
    }

    /**
     * 申请车辆证书
     *
     * @param activity
     * @param dataId        证书标识
     * @param appKey
     * @param secretKey
     * @param vehicleBO     车辆对象
     * @param applyCertBack 申请结果回调
     */
    public void applyVHCert(Activity activity, String dataId, String appKey, String secretKey,
                            StsVHInfo vehicleBO, OnApplyCertResult applyCertBack) {

        // A null callback ends the call silently.
        if (applyCertBack == null)
            return;

        // vehicleBO is not validated; only the identity and credentials must be present.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey);
        if (result != null) {
            applyCertBack.applyCertCallBack(new ApplyCertResult(result.resultCode, result.resultMsg));
            return;
        }
        //本地证书存在
        if (StsCacheUtil.isCertExist(activity, dataId)) {
            // An existing certificate is checked with the server and VehicleApplyCertHandler holds
            // vehicleBO, while a missing one goes straight to applyVhCert.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("unique_id", StsCacheUtil.getUniqueId(activity, dataId));
            map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, dataId));
            map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity, dataId));
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            map.put("nonce", StsBaseUtil.getRandomNumber());
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");
            CertApi.checkCert(activity, dataId, map, new VehicleApplyCertHandler(this, activity, dataId, appKey, secretKey, vehicleBO, applyCertBack));
        }
        //本地证书不存在
        else
            CertApplyManager.getInstance().applyVhCert(activity, dataId, appKey, secretKey, vehicleBO, applyCertBack);
    }

    /**
     * 根据解绑二维码申请证书
     *
     * @param activity
     * @param dataId          证书标识
     * @param appKey
     * @param secretKey
     * @param url             二维码中的地址
     * @param applyCertBack   申请结果回调
     */
    public void untieEquipment(Activity activity, String dataId, String appKey, String secretKey,
                               String url, OnApplyCertResult applyCertBack) {

        // Nothing happens without a callback to report to.
        if (applyCertBack == null)
            return;

        // The QR url is required along with the identity and credentials, which also rules out a
        // null url in the split below.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey, url);
        if (result != null) {
            applyCertBack.applyCertCallBack(new ApplyCertResult(result.resultCode, result.resultMsg));
            return;
        }

        String[] urlParts = url.split("\\?");
        // The link must contain the configured server URL somewhere and must have a query part;
        // the base URL here is the same cached value baseJudgement just validated.
        if (!url.contains(StsCacheUtil.getBaseUrl(activity)) || urlParts.length < 2) {
            applyCertBack.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_qr_code_error, "\u4e8c\u7ef4\u7801\u9519\u8bef"));
            return;
        }
        // Only the segment after the first "?" is used, so anything after a second "?" is dropped.
        String pnCode = urlParts[1];
        // Everything after the first "=" becomes the code: "pn=XY12" gives "XY12", and "a=1&b=2"
        // gives "1&b=2". With no "=", indexOf returns -1, so the whole query segment is kept.
        pnCode = pnCode.substring(pnCode.indexOf("=") + 1);
        //本地证书存在
        if (StsCacheUtil.isCertExist(activity, dataId)) {
            // Both the re-check handler and applyUniqueIdCert receive the extracted code, not the
            // raw url.
            HashMap<String, String> map = new HashMap<>();
            map.put("app_key", appKey);
            map.put("secret_key", secretKey);
            map.put("unique_id", StsCacheUtil.getUniqueId(activity, dataId));
            map.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, dataId));
            map.put("enc_private_key", StsCacheUtil.getEncPrivateKey(activity, dataId));
            map.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            map.put("nonce", StsBaseUtil.getRandomNumber());
            map.put("time", String.valueOf(System.currentTimeMillis()));
            map.put("ci", "a");
            CertApi.checkCert(activity, dataId, map, new ApplyCertDefaultHandler(this, activity, dataId, appKey, secretKey, pnCode, applyCertBack));
        }
        //本地证书不存在
        else
            CertApplyManager.getInstance().applyUniqueIdCert(activity, dataId, appKey, secretKey, pnCode, applyCertBack);
    }

    /**
     * 企业证书更新
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param companyBO   企业对象
     * @param updCertBack 更新结果回调
     */
    public void updateCompanyCert(Context context, String dataId, String appKey, String secretKey, StsCompanyInfo companyBO, OnUpdateCertResult updCertBack) {

        // Silently ignored when no callback is supplied.
        if (updCertBack == null)
            return;

        // companyBO is not validated here, only the identity and credentials.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            updCertBack.updateCertCallBack(result);
            return;
        }
        // Unlike apply, update goes through checkCertStatus, so a missing certificate reaches
        // CompanyUpdateCertHandler as a cert-not-exist result without any request being sent.
        checkCertStatus(context, dataId, appKey, secretKey, new CompanyUpdateCertHandler(this, appKey, secretKey, context, dataId, companyBO, updCertBack));
    }

    /**
     * 个人证书更新
     * * @param updCertBack 更新结果回调
     */
    public void updatePersonalCert(Context context, String dataId, String appKey, String secretKey,
                                   StsUserInfo personBO, OnUpdateCertResult updCertBack) {

        // A null callback makes the call a no-op.
        if (updCertBack == null)
            return;

        // personBO is passed on unvalidated.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            updCertBack.updateCertCallBack(result);
            return;
        }
        // PersonUpdateCertHandler gets the check outcome, including the immediate cert-not-exist
        // result when nothing is stored locally.
        checkCertStatus(context, dataId, appKey, secretKey, new PersonUpdateCertHandler(this, appKey, secretKey, context, dataId, personBO, updCertBack));
    }

    /**
     * 车辆证书更新
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param vehicleBO   车辆对象
     * @param updCertBack 更新结果回调
     */
    public void updateVHCert(Context context, String dataId, String appKey, String secretKey,
                             StsVHInfo vehicleBO, OnUpdateCertResult updCertBack) {

        // A null callback makes the call a no-op.
        if (updCertBack == null)
            return;

        // vehicleBO is not part of the validation.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            updCertBack.updateCertCallBack(result);
            return;
        }
        // The vehicle update uses UpdateCertListener, which receives the same kind of check
        // outcome as the other update handlers.
        checkCertStatus(context, dataId, appKey, secretKey, new UpdateCertListener(this, appKey, secretKey, context, dataId, vehicleBO, updCertBack));
    }

    /**
     * 检测本地证书可用性
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param checkBack
     */
    public void checkCert(Context context, String dataId, String appKey, String secretKey, OnCheckCertListener checkBack) {

        // Returns without doing anything when there is no listener.
        if (checkBack == null)
            return;

        // Validation failures reach checkBack directly, since its callback takes a CommonResult as
        // is.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            checkBack.onCheckCertResult(result);
            return;
        }
        // checkBack is wrapped in CertKeyListener rather than handed to checkCertStatus, so the
        // server's raw answer goes to that wrapper and not directly to the caller.
        checkCertStatus(context, dataId, appKey, secretKey, new CertKeyListener(this, appKey, secretKey, context, dataId, checkBack));
    }

    /**
     * 证书延期
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param changCertStatusBack
     */
    public void postponeCert(Context context, String dataId, String appKey, String secretKey, OnPostponeCertResult changCertStatusBack) {
        // Returns without doing anything when there is no callback.
        if (changCertStatusBack == null)
            return;

        // Only the identity and credentials are validated before the certificate check.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            changCertStatusBack.postponeCertCallBack(result);
            return;
        }
        // PostponeCertListener receives the check outcome, so a missing certificate ends there
        // without reaching the server.
        checkCertStatus(context, dataId, appKey, secretKey, new PostponeCertListener(this, appKey, secretKey, context, dataId, changCertStatusBack));
    }

    /**
     * 变更证书状态（冻结、解冻、注销）
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param statusType  CERT_STATUS_TYPE_FREEZE / CERT_STATUS_TYPE_UNFREEZE / CERT_STATUS_TYPE_REVOKE
     * @param changeStatusBack
     */
    public void changeCertStatus(Context context, String dataId, String appKey, String secretKey, int statusType,
                                 OnChangeCertStatusResult changeStatusBack) {
        // Returns without doing anything when there is no callback.
        if (changeStatusBack == null)
            return;

        // statusType is an int and is not covered by this check.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            changeStatusBack.changeCertStatusCallBack(result);
            return;
        }
        // statusType goes to the listener exactly as given, so the freeze, unfreeze and revoke
        // codes are interpreted there, not here.
        checkCertStatus(context, dataId, appKey, secretKey, new ChangeCertStatusListener(this, statusType, appKey, secretKey, context, dataId, changeStatusBack));
    }


    /**
     * 清除证书（本地）
     *
     * @param context
     * @param dataId  证书标识
     */
    public CommonResult clearCert(Context context, String dataId) {
        // Clearing is local and immediate: it needs no server URL and no credentials, so only
        // context and dataId are checked.
        if (context == null || TextUtils.isEmpty(dataId))
            return new CommonResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a");
        // The cache is cleared whether or not a certificate was stored, and the result code 1 is
        // returned in either case.
        StsCacheUtil.clearCache(context, dataId);
        return new CommonResult(1, "清除成功");
    }

    /**
     * 获取证书，可获取签名证书，加密证书
     *
     * @param context
     * @param dataId         证书标识
     * @param appKey
     * @param secretKey
     * @param certType       CERT_TYPE_SIGNCERT / CERT_TYPE_ENCCERT
     * @param getCertBack
     */
    public void getCert(Context context, String dataId, String appKey, String secretKey, int certType, OnGetCertResult getCertBack) {

        // Returns without doing anything when there is no callback.
        if (getCertBack == null)
            return;

        // The validation result is copied into a GetCertResult because this callback expects that
        // type.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            getCertBack.getCertCallBack(new GetCertResult(result.resultCode, result.resultMsg));
            return;
        }
        // certType travels with the listener and is used only after the certificate check, so an
        // unknown value is not caught at this point.
        checkCertStatus(context, dataId, appKey, secretKey, new GetCertListener(this, context, dataId, getCertBack, appKey, secretKey, certType));
    }


    /**
     * 证书签名
     *
     * @param activity
     * @param dataId       证书标识
     * @param appKey
     * @param secretKey
     * @param dataHex         待签名原文
     * @param signAlgorithm 签名算法
     * @param pinCode
     * @param signBack
     */
    public void certSign(Activity activity, String dataId, String appKey, String secretKey,
                         String dataHex, String signAlgorithm, String pinCode, OnCertSignResult signBack) {

        // Returns without doing anything when there is no callback.
        if (signBack == null)
            return;

        // dataHex and signAlgorithm are required, but pinCode is not part of the check, so a null
        // or empty PIN is passed to CertSignListener as is.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey, dataHex, signAlgorithm);
        if (result != null) {
            signBack.certSignCallBack(new CertSignResult(result.resultCode, result.resultMsg));
            return;
        }
        // The data, algorithm and PIN wait in the listener until checkCertStatus reports back, so
        // no signing input is sent with the status request.
        checkCertStatus(activity, dataId, appKey, secretKey, new CertSignListener(this, activity, dataId, appKey, secretKey,
                pinCode, dataHex, signAlgorithm, signBack));
    }

    /**
     * 证书验签
     *
     * @param context
     * @param dataId        证书标识
     * @param appKey
     * @param secretKey
     * @param sourceData    原文
     * @param signValue     签名值
     * @param signAlgorithm 签名算法
     * @param verifyBack
     */
    public void certVerifySign(Context context, String dataId, String appKey, String secretKey,
                               String sourceData, String signValue, String signAlgorithm, OnCertVerifySignResult verifyBack) {

        // Returns without doing anything when there is no callback.
        if (verifyBack == null)
            return;

        // The source data, signature value and algorithm are all required, and no PIN is involved
        // in verifying.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey, sourceData, signValue, signAlgorithm);
        if (result != null) {
            verifyBack.certVerifySignCallBack(result);
            return;
        }
        // The listener takes signAlgorithm before signValue, the reverse of this method's
        // parameter order, which matters when editing the argument list.
        checkCertStatus(context, dataId, appKey, secretKey, new CertVerifySignListener(this, appKey, secretKey, context, dataId,
                sourceData, signAlgorithm, signValue, verifyBack));
    }

    /**
     * 证书签章
     */
    public void certSeal(Activity activity, String dataId, String appKey, String secretKey, String pinCode, OnCertSealResult signBack) {

        // Returns without doing anything when there is no callback.
        if (signBack == null)
            return;

        // Only the certificate identity and credentials are checked, and pinCode goes to
        // CertSealListener unvalidated.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey);
        if (result != null) {
            signBack.certSealCallBack(new CertSealResult(result.resultCode, result.resultMsg));
            return;
        }
        checkCertStatus(activity, dataId, appKey, secretKey, new CertSealListener(this, activity, dataId, appKey, secretKey, pinCode, signBack));
    }


    /**
     * 证书加密
     *
     * @param context
     * @param dataId          证书标识
     * @param appKey
     * @param secretKey
     * @param dataHex 待加密原文
     * @param pinCode
     * @param encryptBack
     */
    public void certEncrypt(Context context, String dataId, String appKey, String secretKey, String dataHex, String pinCode, OnCertEncryptResult encryptBack) {

        // Returns without doing anything when there is no callback.
        if (encryptBack == null)
            return;

        // Unlike certSign, both the data and pinCode are required here.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey, dataHex, pinCode);
        if (result != null) {
            encryptBack.certEncryptCallBack(new CertEncryptResult(result.resultCode, result.resultMsg));
            return;
        }
        // The data and PIN wait in CertEncryptListener until the certificate check reports back.
        checkCertStatus(context, dataId, appKey, secretKey, new CertEncryptListener(this, appKey, secretKey, context, dataId,
                dataHex, pinCode, encryptBack));

    }

    /**
     * 证书解密
     *
     * @param context
     * @param dataId          证书标识
     * @param appKey
     * @param secretKey
     * @param parameterHex
     * @param pinCode
     * @param appDataId
     * @param decrypBack
     */
    public void certDecrypt(Activity context, String dataId, String appKey, String secretKey, String parameterHex,
                            String pinCode, String appDataId, OnCertDecryptResult decrypBack) {

        // Returns without doing anything when there is no callback.
        if (decrypBack == null)
            return;

        // parameterHex and pinCode are required, but appDataId is not validated and may arrive at
        // the listener null or empty.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey, parameterHex, pinCode);
        if (result != null) {
            decrypBack.certDecryptCallBack(result);
            return;
        }
        // The listener receives the Activity, which is declared with the parameter name context.
        checkCertStatus(context, dataId, appKey, secretKey, new CertDecryptListener(this, context, dataId, appKey,
                secretKey, appDataId, parameterHex, pinCode, decrypBack));

    }

    /**
     * 证书登录
     *
     * @param activity
     * @param dataId        证书标识
     * @param appKey
     * @param secretKey
     * @param loginData
     * @param signAlgorithm
     * @param pinCode
     * @param loginBack
     */
    public void certLogin(Activity activity, String dataId, String appKey, String secretKey,
                          String loginData, String signAlgorithm, String pinCode, OnCertLoginResult loginBack) {

        // Returns without doing anything when there is no callback.
        if (loginBack == null)
            return;

        // loginData and signAlgorithm are required, and pinCode, as in certSign, is not.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey, loginData, signAlgorithm);
        if (result != null) {
            loginBack.certLoginCallBack(new CertLoginResult(result.resultCode, result.resultMsg));
            return;
        }
        // The login data, algorithm and PIN are held by CertLoginListener until the certificate
        // check answers.
        checkCertStatus(activity, dataId, appKey, secretKey, new CertLoginListener(this, activity, dataId, appKey, secretKey,
                pinCode, loginData, signAlgorithm, loginBack));
    }

    /**
     * Needs no server URL or credentials, only a context.
     */
    public String getDeviceID(Context context) {
        // A null context yields null rather than an error result.
        if (context == null)
            return null;
        return StsBaseUtil.getDeviceIdentification(context);
    }

    /**
     * A null context or null dataId reports false; an empty dataId is not caught and goes through
     * to the cache lookup.
     */
    public boolean isLocalCertExist(Context context, String dataId) {
        if (context == null || dataId == null)
            return false;
        // This check has a side effect: when no certificate is found, the cache for this dataId is
        // wiped, so calling this method can delete leftover state.
        boolean isExist = StsCacheUtil.isCertExist(context, dataId);
        if (!isExist)
            StsCacheUtil.clearCache(context, dataId);
        return isExist;
    }

    /**
     * Returns null instead of the shared instance when any argument is null, so a chained call on
     * the result throws unless the caller checks for null.
     */
    public STShield initFace(Context context, String licenseID, String licenseFilename) {
        if (context == null || licenseID == null || licenseFilename == null)
            return null;
        // Both license values are stored only when all three arguments are present, so a partial
        // setup never leaves just one of them written.
        StsCacheUtil.setFaceLicenseID(context, licenseID);
        StsCacheUtil.setFaceLicenseFileName(context, licenseFilename);
        return stShield;
    }

    /**
     * A null argument returns null, which breaks any chain built on the result.
     */
    public STShield initServerURL(Context context, String serverURL) {
        if (context == null || serverURL == null)
            return null;
        // The URL is stored without checking its form; the scheme check runs later, in
        // baseJudgement, on each operation that needs the server.
        StsCacheUtil.setBaseUrl(context, serverURL);
        return stShield;
    }

    /**
     * Any int is stored as the color; only the context is checked.
     */
    public STShield initThemeColor(Context context, int color) {
        if (context == null)
            return null;
        StsCacheUtil.setThemeColor(context, color);
        return stShield;
    }


    /**
     * 修改PIN码
     *
     * @param context
     * @param dataId     证书标识
     * @param appKey
     * @param secretKey
     * @param changePINback
     */
    public void modifyPIN(Context context, String dataId, String appKey, String secretKey, OnModifyPinResult changePINback) {
        // Returns without doing anything when there is no callback.
        if (changePINback == null)
            return;

        // No PIN is taken as a parameter, so only the identity and credentials are validated.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            changePINback.modifyPinCallBack(result);
            return;
        }
        // ModifyPinListener receives dataId and context but no credentials, so whatever it does
        // later works from the cache and the check outcome.
        checkCertStatus(context, dataId, appKey, secretKey, new ModifyPinListener(this, dataId, context, changePINback));
    }


    /**
     * 获取指纹开关状态
     *
     * @param context
     * @param dataId 证书标识
     * @return
     */
    public boolean getFingerprintStatus(Context context, String dataId) {
        // Reads the stored flag directly, with no null checks, server call or certificate check;
        // for a dataId with no stored flag the result depends on StsCacheUtil's default.
        return StsCacheUtil.getFingerprintFlag(context, dataId);
    }

    /**
     * 绑定/解绑指纹接口
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param open
     * @param openBack
     */
    public void openFingerprint(Context context, String dataId, String appKey, String secretKey, boolean open, OnFingerprintResult openBack) {

        // Returns without doing anything when there is no callback.
        if (openBack == null)
            return;

        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            // The validation failure is copied into a new CommonResult with the same code and
            // message.
            openBack.openFingerprintCallBack(new CommonResult(result.resultCode, result.resultMsg));
            return;
        }
        // The open flag chooses between binding and unbinding inside FingerprintToggleHandler,
        // which receives no credentials.
        checkCertStatus(context, dataId, appKey, secretKey, new FingerprintToggleHandler(this, context, dataId, open, openBack));
    }

    /**
     * 获取解绑设备二维码
     *
     * @param context
     * @param dataId     证书标识
     * @param appKey
     * @param secretKey
     * @param untieBack
     */
    public void getUntieEquipmentQRCode(Context context, String dataId, String appKey, String secretKey, OnGetQRcodeResult untieBack) {

        // Returns without doing anything when there is no callback.
        if (untieBack == null)
            return;

        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            untieBack.getQRcodeCallBack(new GetQRcodeResult(result.resultCode, result.resultMsg));
            return;
        }
        // The QR request only goes ahead once the certificate check reports back to
        // QrCodeRequestHandler, so a device with no local certificate never asks for an unbinding
        // code.
        checkCertStatus(context, dataId, appKey, secretKey, new QrCodeRequestHandler(this, appKey, secretKey, context, dataId, untieBack));
    }

    /**
     * 设置私钥缓存时间
     *
     * @param activity
     * @param dataId     证书标识
     * @param appKey
     * @param secretKey
     * @param pinCode
     * @param cacheBack
     */
    public void setPKCacheTime(Activity activity, String dataId, String appKey, String secretKey, String pinCode,
                               OnPKCacheTimeResult cacheBack) {

        // Returns without doing anything when there is no callback.
        if (cacheBack == null)
            return;

        // pinCode is not validated here and may reach the listener empty.
        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey);
        if (result != null) {
            cacheBack.setPKCacheTimeCallBack(new PKCacheResult(result.resultCode, result.resultMsg));
            return;
        }
        // PKCacheTimeListener receives the PIN along with the check outcome.
        checkCertStatus(activity, dataId, appKey, secretKey, new PKCacheTimeListener(this, activity, dataId, appKey, secretKey, pinCode, cacheBack));
    }

    /**
     * 清除私钥缓存时间
     *
     * @param activity
     * @param dataId     证书标识
     * @param appKey
     * @param secretKey
     * @param pinCode
     * @param cacheBack
     */
    public void clearPKCacheTime(Activity activity, String dataId, String appKey, String secretKey, String pinCode,
                                 OnPKCacheTimeResult cacheBack) {

        // Returns without doing anything when there is no callback.
        if (cacheBack == null)
            return;

        CommonResult result = baseJudgement(activity, dataId, appKey, secretKey);
        if (result != null) {
            // Failures are reported through setPKCacheTimeCallBack, the same method setPKCacheTime
            // uses, so a listener shared by both calls cannot tell them apart by the method alone.
            cacheBack.setPKCacheTimeCallBack(new PKCacheResult(result.resultCode, result.resultMsg));
            return;
        }
        // Apart from the listener type, this follows the same path as setPKCacheTime.
        checkCertStatus(activity, dataId, appKey, secretKey, new ClearPKCacheTimeListener(this, activity, dataId, appKey, secretKey, pinCode, cacheBack));
    }

    /**
     * 上传签名图片（Base64）
     *
     * @param context
     * @param dataId        证书标识
     * @param appKey
     * @param secretKey
     * @param imageBase64        手写图片Base64
     * @param getSignImageBack
     */
    public void setSignImgBase64Str(Context context, String dataId, String appKey, String secretKey, String imageBase64, OnSignImgResult getSignImageBack) {

        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        // imageBase64 is not among the checked values, so an empty image passes validation.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(result.resultCode, result.resultMsg));
            return;
        }
        // This upload skips checkCertStatus, so no local-certificate check or status request comes
        // first, and the request sends dataId itself instead of the unique id and private keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        // Type "2" is also what getSignImgFromService sends, so upload and download use the same
        // value.
        map.put("type", "2");
        map.put("data_id", dataId);
        map.put("data_base64", imageBase64);
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.signImage(context, dataId, map, getSignImageBack);

    }

    /**
     * 开启手写板
     *
     * @param context
     * @param orientationType
     * @param getSignImageBack
     */
    public void getSignImgWithDrawingBoard(Context context, int orientationType, OnSignImgResult getSignImageBack) {
        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        // Opening the drawing board needs no server URL or credentials, so only the context is
        // checked.
        if (context == null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a"));
            return;
        }
        // orientationType is passed on unchecked; the ORIENTATION_ constants give 1, 2 and 3.
        SignatureLauncher.getInstance().launchSignature(context, orientationType, getSignImageBack);
    }

    /**
     * 开启手写板-设置图片比例
     *
     * @param context
     * @param orientationType
     * @param scaleValue 宽高比
     * @param widthPixel 期望图片宽度
     * @param heightPixel 期望图片高度
     * @param getSignImageBack
     */
    public void getSignImgWithDrawingBoard(Context context, int orientationType,
                                           float scaleValue, int widthPixel,
                                           int heightPixel, OnSignImgResult getSignImageBack) {

        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        if (context == null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a"));
            return;
        }
        // scaleValue and the pixel sizes are not range-checked here, so zero or negative values
        // reach the launcher as given.
        SignatureLauncher.getInstance().launchSignature(context, orientationType, scaleValue, widthPixel, heightPixel, getSignImageBack);
    }

    /**
     * 开启手写板并上传签名图片
     *
     * @param context
     * @param dataId         证书标识
     * @param appKey
     * @param secretKey
     * @param orientationType
     * @param getSignImageBack
     */
    public void setSignImgWithDrawingBoard(Context context, String dataId, String appKey, String secretKey, int orientationType, OnSignImgResult getSignImageBack) {
        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        // Because the result is uploaded, the server URL and credentials must be valid before the
        // board opens.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(result.resultCode, result.resultMsg));
            return;
        }
        // The launcher receives the identity and credentials directly, and no certificate check is
        // made first.
        SignatureLauncher.getInstance().launchSignature(context, dataId, appKey, secretKey, orientationType, getSignImageBack);
    }

    /**
     * 开启手写板并上传签名图片-设置图片比例
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param signImgType  手写板方向
     * @param scaleValue 宽高比
     * @param widthPixel 期望图片宽度
     * @param heightPixel 期望图片高度
     * @param signImgBack
     */
    public void setSignImgWithDrawingBoard(Context context, String dataId, String appKey, String secretKey,
                                           int signImgType, float scaleValue, int widthPixel, int heightPixel,
                                           OnSignImgResult signImgBack) {

        // Returns without doing anything when there is no callback.
        if (signImgBack == null)
            return;

        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            signImgBack.getSignImgCallBack(new SignImgResult(result.resultCode, result.resultMsg));
            return;
        }
        // This is the upload variant with sizing: the same validation as above, and the sizing
        // values are forwarded unchecked.
        SignatureLauncher.getInstance().launchSignature(context, dataId, appKey, secretKey,
                signImgType, scaleValue, widthPixel, heightPixel, signImgBack);
    }


    /**
     * 获取签名图片
     *
     * @param context
     * @param dataId         证书标识
     * @param appKey
     * @param secretKey
     * @param getSignImageBack
     */
    public void getSignImgFromService(Context context, String dataId, String appKey, String secretKey, OnSignImgResult getSignImageBack) {

        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(result.resultCode, result.resultMsg));
            return;
        }
        // The download request has the same fields as the Base64 upload minus data_base64, and it
        // goes out without a certificate check.
        HashMap<String, String> map = new HashMap<>();
        map.put("app_key", appKey);
        map.put("secret_key", secretKey);
        map.put("type", "2");
        map.put("data_id", dataId);
        map.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
        map.put("nonce", StsBaseUtil.getRandomNumber());
        map.put("time", String.valueOf(System.currentTimeMillis()));

        // The caller's callback is wrapped in SignImgCallbackForwarder, so getCertAndPic's answer
        // goes to that wrapper first.
        CertApi.getCertAndPic(context, dataId, map, new SignImgCallbackForwarder(this, getSignImageBack));
    }

    /**
     * 获取签名图片，若不存在则开启手写板设置
     *
     * @param context
     * @param dataId         证书标识
     * @param appKey
     * @param secretKey
     * @param orientationType
     * @param getSignImageBack
     */
    public void getSignImgAndSetItIfNotExist(Context context, String dataId, String appKey, String secretKey,
                                             int orientationType, OnSignImgResult getSignImageBack) {

        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        // getSignImgFromService repeats this same validation on the same arguments, so this early
        // check only decides which callback hears a failure.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(result.resultCode, result.resultMsg));
            return;
        }
        // SignImgRetryHandler holds the context, credentials and orientation, so it has what it
        // needs to open the drawing board once the download answers.
        getSignImgFromService(context, dataId, appKey, secretKey, new SignImgRetryHandler(this, getSignImageBack,
                context, dataId, appKey, secretKey, orientationType));
    }

    /**
     * 获取签名图片，若不存在则开启手写板设置-设置图片比例
     *
     * @param context
     * @param dataId         证书标识
     * @param appKey
     * @param secretKey
     * @param orientationType
     * @param scaleValue 宽高比
     * @param widthPixel 期望图片宽度
     * @param heightPixel 期望图片高度
     * @param getSignImageBack
     */
    public void getSignImgAndSetItIfNotExist(Context context, String dataId, String appKey, String secretKey,
                                             int orientationType, float scaleValue, int widthPixel, int heightPixel,
                                             OnSignImgResult getSignImageBack) {

        // Returns without doing anything when there is no callback.
        if (getSignImageBack == null)
            return;

        // The same validation runs again inside getSignImgFromService.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            getSignImageBack.getSignImgCallBack(new SignImgResult(result.resultCode, result.resultMsg));
            return;
        }
        // The scaled handler also keeps scaleValue and the pixel sizes for the drawing board it
        // may open.
        getSignImgFromService(context, dataId, appKey, secretKey, new SignImgScaledRetryHandler(this, getSignImageBack,
                context, dataId, appKey, secretKey, orientationType, scaleValue, widthPixel, heightPixel));
    }


    /**
     * 重置企业证书PIN码
     *
     * @param context
     * @param dataId          证书标识
     * @param appKey
     * @param secretKey
     * @param companyData
     * @param resetPinCodeBack
     */
    public void resetCompanyPIN(Context context, String dataId, String appKey, String secretKey,
                                StsCompanyInfo companyData, OnResetPinResult resetPinCodeBack) {

        // Returns without doing anything when there is no callback.
        if (resetPinCodeBack == null)
            return;

        // companyData is not validated, only the identity and credentials.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            resetPinCodeBack.resetPinCallBack(result);
            return;
        }
        // ResetPinCompanyListener keeps the company data and credentials for the step after the
        // certificate check.
        checkCertStatus(context, dataId, appKey, secretKey, new ResetPinCompanyListener(this, dataId, context, companyData, appKey, secretKey, resetPinCodeBack));
    }

    /**
     * 个人重置PIN码
     *
     * @param context
     * @param dataId          证书标识
     * @param appKey
     * @param secretKey
     * @param personData
     * @param resetPinCodeBack
     */
    public void resetPersonalPIN(Context context, String dataId, String appKey, String secretKey,
                                 StsUserInfo personData, OnResetPinResult resetPinCodeBack) {

        // Returns without doing anything when there is no callback.
        if (resetPinCodeBack == null)
            return;

        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            resetPinCodeBack.resetPinCallBack(result);
            return;
        }
        // The personal reset mirrors the company one, with ResetPinUserListener holding
        // personData.
        checkCertStatus(context, dataId, appKey, secretKey, new ResetPinUserListener(this, dataId, context, personData, appKey, secretKey, resetPinCodeBack));
    }

    /**
     * 车辆重置PIN码
     *
     * @param context
     * @param dataId          证书标识
     * @param appKey
     * @param secretKey
     * @param vehicleData
     * @param resetPinCodeBack
     */
    public void resetVHPIN(Context context, String dataId, String appKey, String secretKey,
                           StsVHInfo vehicleData, OnResetPinResult resetPinCodeBack) {

        // Returns without doing anything when there is no callback.
        if (resetPinCodeBack == null)
            return;

        CommonResult result = baseJudgement(context, dataId, appKey, secretKey);
        if (result != null) {
            resetPinCodeBack.resetPinCallBack(result);
            return;
        }
        // The vehicle reset mirrors the others, with ResetPinVHListener holding vehicleData.
        checkCertStatus(context, dataId, appKey, secretKey, new ResetPinVHListener(this, dataId, context, vehicleData, appKey, secretKey, resetPinCodeBack));
    }

    /**
     * 扫码登录接口
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param qrStr       二维码原文
     * @param scanLogin
     */
    public void scanLogin(Activity context, String dataId, String appKey, String secretKey, String qrStr, OnScanLoginResult scanLogin) {

        // Returns without doing anything when there is no callback.
        if (scanLogin == null)
            return;

        // qrStr must be non-empty, but unlike untieEquipment it is not parsed or compared with the
        // server URL here.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey, qrStr);
        if (result != null) {
            scanLogin.scanLoginCallBack(result);
            return;
        }
        // The raw QR text goes to ScanLoginListener, which acts on it only after the certificate
        // check answers.
        checkCertStatus(context, dataId, appKey, secretKey, new ScanLoginListener(this, qrStr, context, scanLogin, dataId, appKey, secretKey));
    }

    /**
     * 扫码签名接口
     *
     * @param context
     * @param dataId      证书标识
     * @param appKey
     * @param secretKey
     * @param qrStr       二维码原文
     * @param scanSign
     */
    public void scanSign(Activity context, String dataId, String appKey, String secretKey, String qrStr, OnScanSignResult scanSign) {

        // Returns without doing anything when there is no callback.
        if (scanSign == null)
            return;

        // The same QR and credential checks as scanLogin apply.
        CommonResult result = baseJudgement(context, dataId, appKey, secretKey, qrStr);
        if (result != null) {
            scanSign.scanSignCallBack(result);
            return;
        }
        // ScanSignListener receives the raw QR text and credentials, so any parsing of the QR
        // content happens after the certificate check.
        checkCertStatus(context, dataId, appKey, secretKey, new ScanSignListener(this, qrStr, context, scanSign, dataId, appKey, secretKey));
    }

}
