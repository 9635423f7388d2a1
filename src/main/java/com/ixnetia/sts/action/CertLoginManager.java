/*
 * Runs a certificate login through one shared instance: startCertLogin stores its arguments in
 * fields, reports a result through the callback for empty data or type or a reset status of 4,
 * then uses the config map to submit at once, fetch the PK cache, or verify the user first.
 * Verification and the PK cache fetch hand this manager to listener objects, which can read
 * activity and clientId from it later, so those package-visible fields must stay set until the
 * flow ends. A new startCertLogin call overwrites every field that an unfinished earlier flow
 * still reads.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

public class CertLoginManager {

    private String appKey;
    private String secretKey;
    private String data;
    private String dataType;
    private String phoneNumber;
    private String pkCacheKey;

    OnCertLoginResult loginResultListener;
    Activity activity;
    String clientId;

    /**
     * Created eagerly; getInstance returns this same object every time, so all login flows share
     * its fields.
     */
    private static CertLoginManager instance = new CertLoginManager();
    private CertLoginManager(){ }
    public static CertLoginManager getInstance(){
        return instance;
    }

    public void startCertLogin(Activity act, String clientId, String ak, String sk, String data, String type,
                               String phoneNumber, OnCertLoginResult callback, HashMap<String, String> configMap){
        activity = act;
        this.clientId = clientId;
        appKey = ak;
        secretKey = sk;
        this.data = data;
        dataType = type;
        this.phoneNumber = phoneNumber;
        loginResultListener = callback;

        // Runs after the fields are stored, so the listener is already set when it is called.
        // TextUtils.isEmpty treats null and "" alike, and this check is what lets submitLogin call
        // data.replace without a null check.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(type)) {
            loginResultListener.certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
            return;
        }

        if (StsCacheUtil.getResetApplyStatus(activity, clientId)==4) {
            loginResultListener.certLoginCallBack(new CertLoginResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
            return;
        }

        // Missing keys give null, which none of the equals tests below match; configMap itself
        // must not be null. Trace: kii "1", ksit "0" and vpl "1" verify the user, then fetch the
        // cache. kii "1" with any other ksit submits "-1" whatever vpl is. With any other kii, vpl
        // "0" submits, and any other value, null included, verifies.
        String vpl = configMap.get("vpl"); // 是否验证PIN码
        String kii = configMap.get("kii");
        pkCacheKey = configMap.get("kit");
        String kst = configMap.get("ksit");

        if ("1".equals(kii)) {
            if ("0".equals(kst)) {
                if ("1".equals(vpl)) {
                    // 验证用户 验证通过后获取PK缓存
                    verifyUser(true);
                } else {
                    // 不验证PIN码 走获取PK缓存逻辑
                    fetchPkCache();
                }
            } else {
                submitLogin("-1");
            }

        } else if ("0".equals(vpl)) {
            // 不验证PIN码 直接提交
            submitLogin("-1");
        } else {
            // 需要验证PIN码 验证通过后提交
            verifyUser(false);
        }
    }

    /**
     * Runs the PK cache lookup keyed by the kit value saved in startCertLogin, with a listener
     * that holds this manager.
     */
    final void fetchPkCache() {
        StsPKCacheUtil pkCacheUtil = new StsPKCacheUtil();
        pkCacheUtil.init(activity, pkCacheKey, new PkCacheResultListener(this));
    }

    /**
     * Shows the PIN keyboard directly when the fingerprint flag for this client is off; otherwise
     * starts biometrics and passes both the PIN listener and verifyStatus along.
     */
    private void verifyUser(boolean verifyStatus) {
        StsKeyboardDialogListener pinResultListener = new PinResultListener(this, verifyStatus);
        if (!StsCacheUtil.getFingerprintFlag(activity, clientId)) {
            StsKeyboardUtil keyboardUtil = new StsKeyboardUtil();
            keyboardUtil.init(activity, clientId, pinResultListener);
            return;
        }
        new StsBiometricUtil().init(activity, new BiometricResultListener(this, verifyStatus, pinResultListener));
    }

    /**
     * Builds the request from the stored fields plus the cached unique id and sign private key.
     * tokenTime is "-1" on every path that skips the PK cache. Line breaks are stripped from data,
     * so "a\r\nb" is sent as "ab".
     */
    void submitLogin(String tokenTime){
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("unique_id", StsCacheUtil.getUniqueId(activity, clientId));
        params.put("sign_private_key", StsCacheUtil.getSignPrivateKey(activity, clientId));
        params.put("data", data.replace("\n","").replace("\r",""));
        params.put("data_type", dataType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("version", StsConTable.sdk_version);
        params.put("equipment_type", "android");
        params.put("token_time", tokenTime);
        params.put("pn", phoneNumber);
        // nonce and the millisecond time are made on each call, so no two submissions are
        // identical even with the same inputs.
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.loginCert(activity, clientId, params, loginResultListener);
    }

}
