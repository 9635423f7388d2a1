/*
 * Offers one static entry point per server operation, covering config, certificate check, apply,
 * update, status, postpone, sign, verify, encrypt, decrypt, seal, login, QR code, key caching,
 * identity and bank checks, SMS, password reset and phone untie. Each method wraps the caller's
 * listener in a response handler and resolves an endpoint from UrlBuilder. It then hands both,
 * with the params, to the shared RequestManager, which posts the form on a worker thread. The
 * reply reaches the handler later, on RequestManager's Handler thread. If there is no network, the
 * handler's onFailure runs before the call returns. The params map passed in is changed in place
 * by the send.
 */
package com.ixnetia.sts.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.listener.OnCertEncryptResult;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnCertVerifySignResult;
import com.ixnetia.sts.listener.OnChangeCertStatusResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnPostponeCertResult;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.listener.OnUpdateCertResult;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsLogUtil;

import java.util.HashMap;

public class CertApi {
    /**
     * Thin wrapper over StsLogUtil.logI for info messages; it adds nothing to the text.
     */
    static void logInfo(String msg) {
        StsLogUtil.logI(msg);
    }

    /**
     * Forwards an error message, with the context it takes, to StsLogUtil.logE.
     */
    static void logError(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }

    /**
     * Returns true as soon as one value is null or empty per TextUtils.isEmpty, and false when
     * every value has text or no value is passed; e.g. ("a", "") gives true on the second check,
     * while () gives false.
     */
    static boolean anyEmpty(String... values) {
        boolean found = false;
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Builds a success result entirely from StsCacheUtil for the given id, with no network call,
     * and hands it to the listener on the calling thread.
     */
    static void deliverCertResult(Context context, String id, int certMode, OnGetCertResult listener) {
        GetCertResult result = new GetCertResult();
        // Result code 1 with message 成功 marks success; both the encryption and the signing
        // certificate are read for the same id regardless of certMode.
        result.resultCode = 1;
        result.resultMsg = "成功";
        result.enCert = StsCacheUtil.getEncCert(context, id);
        result.signCert = StsCacheUtil.getSignCert(context, id);
        // certMode only picks which info object is returned: 1 selects the signing certificate's
        // info, and any other value, such as 0 or 2, selects the encryption certificate's info.
        if (certMode == 1) {
            result.stsCertInfo = StsCacheUtil.getSignCertInfo(context, id);
        } else {
            result.stsCertInfo = StsCacheUtil.getEncCertInfo(context, id);
        }
        // Called synchronously on the caller's thread; a null listener throws NullPointerException
        // here.
        listener.getCertCallBack(result);
    }

    /**
     * 获取app配置信息
     */
    public static void getConfigInfo(Context context, HashMap<String, String> params, StsPreprocessListener listener) {
        // Unlike most calls here it takes no id; only the listener and context go to
        // PreprocessCallback.
        RequestManager.getInstance().sendRequest(context, params, UrlBuilder.getConfigInfoUrl(context), new PreprocessCallback(listener, context));
    }

    /**
     * 检查证书
     */
    public static void checkCert(Context context, String id, HashMap<String, String> params, OnCheckCertListener listener) {
        // Same pattern as the rest of this class: take the shared RequestManager, wrap the
        // listener in a handler that also gets context and id, resolve the endpoint from the
        // cached base URL, then send; during the send params lose secret_key and gain a signature.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertCheckResponseHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCheckCertUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 申请证书
     */
    public static void applyCert(Context context, String id, HashMap<String, String> params, NetworkCallback listener) {
        // The apply endpoint is the only UrlBuilder path containing certApply, so PostTask gives
        // this request a 60-second read timeout instead of 30 seconds.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertInfoResponseHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertApplyUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 更新证书
     */
    public static void updateCert(Context context, String id, HashMap<String, String> params, OnUpdateCertResult listener) {
        // The update reply goes to UpdateCertCallback with the same context and id passed in.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new UpdateCertCallback(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertUpdateUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 更改证书状态
     */
    public static void changeCertStatus(Context context, String id, String status, HashMap<String, String> params, OnChangeCertStatusResult listener) {
        // ChangeCertStatusCallback takes id before context and also receives the status string,
        // which this method does not put into params.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new ChangeCertStatusCallback(id, context, status, listener);
        String certCheckUrl = UrlBuilder.getCertStatusUpdateUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 证书延期
     */
    public static void postponeCert(Context context, String id, HashMap<String, String> params, OnPostponeCertResult listener) {
        // Postpone requests report through PostponeCertCallback.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new PostponeCertCallback(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertPostponeUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 证书签名
     */
    public static void signCert(Context context, String id, HashMap<String, String> params, OnCertSignResult listener) {
        // The signing reply is handled by CertSignHandler; the request is an ordinary form POST
        // with the 30-second read timeout.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertSignHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertSignUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 验证签名
     */
    public static void verifySign(Context context, String id, HashMap<String, String> params, OnCertVerifySignResult listener) {
        // Verification uses the certVerify endpoint; params are sent as given apart from the
        // signature step in PostTask.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertVerifySignHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertVerifyUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 提交签名图片
     */
    public static void signImage(Context context, String id, HashMap<String, String> params, OnSignImgResult listener) {
        // Shares its endpoint with signImageWithActivity; only the handler differs, here
        // SignImgCallback with a listener.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new SignImgCallback(context, id, listener);
        String certCheckUrl = UrlBuilder.getRecCertSignUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 证书加密
     */
    public static void encryptCert(Context context, String id, HashMap<String, String> params, OnCertEncryptResult listener) {
        // Encrypt and decrypt use separate endpoints and separate handlers, CertEncryptHandler
        // here.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertEncryptHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertEncryptUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 企业及银行卡验证
     */
    public static void verifyEntAndBank(Context context, HashMap<String, String> params, StsAuthListener listener) {
        // No id is involved; the auth listener is wrapped in AuthCallback, whereas verifyBank and
        // verifyPolice use other callback classes with the same listener type.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new AuthCallback(listener, context);
        String certCheckUrl = UrlBuilder.getEntAndBankVerifyUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 证书解密
     */
    public static void decryptCert(Context context, String id, HashMap<String, String> params, OnCertDecryptResult listener) {
        // Decryption goes through CertDecryptHandler and the certDecrypt endpoint.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertDecryptHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertDecryptUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }


    /**
     * 扫码登录
     */
    public static void scanLogin(Context context, String id, HashMap<String, String> params, String url, OnScanLoginResult listener) {
        // The caller supplies the full URL instead of UrlBuilder, so no base URL is read; a URL
        // containing certApply would still get the longer read timeout.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new ScanLoginHandler(context, id, listener);
        manager.sendRequest(context, params, url, callback);
    }

    /**
     * 扫码签名
     */
    public static void scanSign(Context context, String id, HashMap<String, String> params, String url, OnScanSignResult listener) {
        // Like scanLogin, posts to the caller's URL as is, here with ScanSignHandler.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new ScanSignHandler(context, id, listener);
        manager.sendRequest(context, params, url, callback);
    }

    /**
     * 证书登录
     */
    public static void loginCert(Context context, String id, HashMap<String, String> params, OnCertLoginResult listener) {
        // Login uses an sdk2 path, as do apply and cachePriKey.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertLoginHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertLoginUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 证书签章
     */
    public static void sealCert(Context context, String id, HashMap<String, String> params, OnCertSealResult listener) {
        // Seal and the two sign-image calls hit endpoints with the same file name under different
        // directories, certSeal here versus certSign.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new CertSealHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getSealCertUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 获取证书
     */
    public static void getCertInfo(Context context, HashMap<String, String> params, String userId, int certMode, OnGetCertResult listener) {
        // userId and certMode go to GetCertHandler; the cache-only deliverCertResult in this class
        // reads certMode 1 as signing info and any other value as encryption info.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new GetCertHandler(context, userId, certMode, listener);
        String certCheckUrl = UrlBuilder.getCertInfoUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 获取二维码
     */
    public static void getQrcode(Context context, String id, HashMap<String, String> params, OnGetQRcodeResult listener) {
        // QR code requests use the untieApi directory, the same one as untiePhone.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new GetQRcodeHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getQrcodeUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 缓存私钥
     */
    public static void cachePriKey(Context context, String id, HashMap<String, String> params, OnPKCacheTimeResult listener) {
        // Key caching reports through PKCacheCallback to a cache-time listener.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new PKCacheCallback(context, id, listener);
        String certCheckUrl = UrlBuilder.getCachePriKeyUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 提交签名图片数据
     */
    public static void signImageWithActivity(Activity activity, String id, byte[] pic_data, HashMap<String, String> params) {
        // Takes an Activity and no listener; the image bytes go to SignImgActivityCallback, not
        // into params, so only the form params are posted.
        RequestManager manager = RequestManager.getInstance();
        RequestCallback callback = new SignImgActivityCallback(pic_data, activity, id);
        String certCheckUrl = UrlBuilder.getRecCertSignUrl(activity);
        manager.sendRequest(activity, params, certCheckUrl, callback);
    }

    /**
     * 获取证书和签名图片
     */
    public static void getCertAndPic(Context context, String id, HashMap<String, String> params, OnSignImgResult listener) {
        RequestManager manager = RequestManager.getInstance();
        // Same listener type as signImage, but handled by Base64SignImgCallback against the
        // getCertAndPicOrSign endpoint.
        RequestCallback callback = new Base64SignImgCallback(context, id, listener);
        String certCheckUrl = UrlBuilder.getCertAndPicOrSignUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 银行卡验证
     */
    public static void verifyBank(Context context, HashMap<String, String> params, StsAuthListener listener) {
        RequestManager manager = RequestManager.getInstance();
        // Bank-only verification uses AuthResultCallback, while the combined check above uses
        // AuthCallback.
        RequestCallback callback = new AuthResultCallback(listener, context);
        String certCheckUrl = UrlBuilder.getBankVerifyUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 公安验证
     */
    public static void verifyPolice(Context context, HashMap<String, String> params, StsAuthListener listener) {
        RequestManager manager = RequestManager.getInstance();
        // Police verification wraps the same listener type in AuthUniqueMarkCallback.
        RequestCallback callback = new AuthUniqueMarkCallback(listener, context);
        String certCheckUrl = UrlBuilder.getPoliceVerifyUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 发送验证码接口
     */
    public static void sendSmsCode(Context context, HashMap<String, String> params, StsValidCodeListener listener) {
        RequestManager manager = RequestManager.getInstance();
        // SMS sending takes no id and wraps its listener in ValidCodeCallback.
        RequestCallback callback = new ValidCodeCallback(listener, context);
        String certCheckUrl = UrlBuilder.getSmsSendUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 重置证书密码
     */
    public static void resetPassword(Context context, String id, HashMap<String, String> params, NetworkCallback listener) {
        RequestManager manager = RequestManager.getInstance();
        // Password reset, its two result queries below and untiePhone all report through the
        // generic NetworkCallback, each via its own handler.
        RequestCallback callback = new ResetUniqueResponseHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getPasswordResetUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 重置证书密码结果
     */
    public static void passwordResetResult(Context context, String id, HashMap<String, String> params, NetworkCallback listener) {
        RequestManager manager = RequestManager.getInstance();
        // First result query, handled by AuditStatusHandler.
        RequestCallback callback = new AuditStatusHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getPasswordResetResultUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 重置证书密码结果2
     */
    public static void passwordResetResult2(Context context, String id, HashMap<String, String> params, NetworkCallback listener) {
        RequestManager manager = RequestManager.getInstance();
        // Second result query, with a separate endpoint and AuditStatusSecondaryHandler.
        RequestCallback callback = new AuditStatusSecondaryHandler(context, id, listener);
        String certCheckUrl = UrlBuilder.getPasswordResetResult2Url(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }

    /**
     * 解绑手机号
     */
    public static void untiePhone(Context context, String id, HashMap<String, String> params, NetworkCallback listener) {
        RequestManager manager = RequestManager.getInstance();
        // Unbinding the phone reuses the NetworkCallback listener type through CertSaveCallback.
        RequestCallback callback = new CertSaveCallback(context, id, listener);
        String certCheckUrl = UrlBuilder.getUntiePhoneUrl(context);
        manager.sendRequest(context, params, certCheckUrl, callback);
    }


}
