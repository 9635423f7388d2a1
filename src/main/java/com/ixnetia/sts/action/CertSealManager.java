/*
 * Runs a certificate seal request through one shared instance: startCertSeal stores its arguments,
 * reports a reviewing result when the client's reset status is 4, and then either submits at once
 * when vps is "0" or verifies the user first. Verification goes through SealPinListener and
 * SealBiometricListener, which read activity, clientId and sealResultListener from this instance
 * and call submitSeal on success.
 */
package com.ixnetia.sts.action;

import android.app.Activity;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCertSealResult;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsKeyboardUtil;

import java.util.HashMap;

public class CertSealManager {

    private String appKey;
    private String secretKey;
    private String phoneNumber;

    OnCertSealResult sealResultListener;
    Activity activity;
    String clientId;

    private static CertSealManager instance = new CertSealManager();
    private CertSealManager(){ }
    public static CertSealManager getInstance(){
        return instance;
    }

    public void startCertSeal(Activity act, String clientId, String ak, String sk, String phoneNumber,
                              OnCertSealResult callback, HashMap<String, String> configMap){
        activity = act;
        this.clientId = clientId;
        appKey = ak;
        secretKey = sk;
        this.phoneNumber = phoneNumber;
        sealResultListener = callback;

        // Unlike login and sign, there is no data check here, because the seal request carries
        // only cached and stored values.
        if (StsCacheUtil.getResetApplyStatus(activity, clientId)==4) {
            sealResultListener.certSealCallBack(new CertSealResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
            return;
        }

        // Any vps other than "0", including a missing key read as null, leads to verification.
        String vps = configMap.get("vps"); // 是否验证PIN码
        if ("0".equals(vps)) {
            // 不验证PIN码 直接提交
            submitSeal();
        } else {
            // 验证PIN码或指纹 验证通过后提交
            verifyUser();
        }
    }

    private void verifyUser() {
        StsKeyboardDialogListener pinResultListener = new SealPinListener(this);
        // Without the fingerprint flag only the PIN keyboard is shown. With it, biometrics run
        // first and the same PIN listener is kept as the fallback.
        if (!StsCacheUtil.getFingerprintFlag(activity, clientId)) {
            StsKeyboardUtil keyboardUtil = new StsKeyboardUtil();
            keyboardUtil.init(activity, clientId, pinResultListener);
            return;
        }
        new StsBiometricUtil().init(activity, new SealBiometricListener(this, pinResultListener));
    }

    final void submitSeal(){
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("pn", phoneNumber);
        // type is fixed to "1"; data_id and data_base64 are filled from this client's cached
        // unique id and sign private key.
        params.put("type", "1");
        params.put("data_id", StsCacheUtil.getUniqueId(activity, clientId));
        params.put("data_base64", StsCacheUtil.getSignPrivateKey(activity, clientId));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.sealCert(activity, clientId, params, sealResultListener);
    }

}
