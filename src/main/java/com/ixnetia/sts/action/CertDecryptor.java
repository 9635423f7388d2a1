/*
 * Decrypts data using a certificate's cached encryption private key by sending both to
 * CertApi.decryptCert. decrypt stores its arguments on the single shared instance and rejects
 * empty input or a pending PIN reset. It then either sends at once or first checks the user by
 * biometrics or PIN. The listeners created for that prompt call sendDecryptRequest, which reads
 * the stored fields. Because this state lives on the singleton, a second decrypt call replaces the
 * fields that the first call's pending listeners will read.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCertDecryptResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsKeyboardUtil;

import java.util.HashMap;

/**
 * 证书解密功能处理类
 * Handler for certificate decryption operations.
 */
public class CertDecryptor {

    private static CertDecryptor instance = new CertDecryptor();
    private CertDecryptor() {}
    /**
     * Gets the singleton instance of this controller.
     * @return The CertDecryptor instance.
     */
    public static CertDecryptor getInstance() {
        return instance;
    }

    private String appKey;
    private String secretKey;
    /**
     * Package-visible so CertDecryptPinListener can report cancel and PIN errors to the caller.
     */
    OnCertDecryptResult callback;
    String certId;
    private String data;
    private String dataType;
    Activity activity;

    /**
     * Reads every field set by decrypt, so it only works after decrypt has stored them; a null
     * data field would throw at the replace calls.
     */
    final void sendDecryptRequest() {
        HashMap<String, String> params = new HashMap();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        String value = StsCacheUtil.getUniqueId(this.activity, this.certId);
        params.put("unique_id", value);
        value = StsCacheUtil.getEncPrivateKey(this.activity, this.certId);
        params.put("enc_private_key", value);
        // Line breaks are stripped, so a value wrapped as AB, carriage return, line feed, CD is
        // sent as ABCD.
        String decryptData = this.data.replace("\n", "").
                replace("\r", "");
        params.put("data", decryptData);
        params.put("data_type", this.dataType);
        value = StsBaseUtil.getDeviceIdentification(this.activity);
        params.put("phone_info", value);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.decryptCert(this.activity, this.certId, params, this.callback);
    }

    private void verifyIdentity() {

        CertDecryptPinListener pinListener = new CertDecryptPinListener(this);
        // The fingerprint flag cached for this certId picks the prompt: false opens the PIN
        // keyboard directly, and true tries biometrics first with PIN as the fallback.
        boolean fpFlag = StsCacheUtil.getFingerprintFlag(this.activity, this.certId);

        if (!fpFlag) {
            (new StsKeyboardUtil()).init(this.activity, this.certId, pinListener);
        } else {
            (new StsBiometricUtil()).init(this.activity, new CertDecryptBiometricListener(this, pinListener));
        }

    }

    public void decrypt(Activity activity, String certId, String appKey,
                        String secretKey, String data, String type,
                        OnCertDecryptResult callback, HashMap<String, String> resultParameters) {

        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.data = data;
        this.dataType = type;
        this.callback = callback;

        // Both data and type must be non-empty; null or an empty string for either reports
        // rtnCode_no_data.
        if (!TextUtils.isEmpty(this.data) && !TextUtils.isEmpty(this.dataType)) {
            int status = StsCacheUtil.getResetApplyStatus(this.activity, this.certId);
            // A reset-apply status of 4 is answered with rtnCode_reviewing, and no request is
            // sent.
            if (status == 4) {
                this.callback.certDecryptCallBack(new CommonResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
            } else {
                String vpd = resultParameters.get("vpd");
                String kii = resultParameters.get("kii");
                String kiu = resultParameters.get("kiu");
                String kit = resultParameters.get("kit");
                String ksit = resultParameters.get("ksit");
                // Only a vpd of exactly "0" skips the identity check; a missing vpd or any other
                // value asks for biometrics or PIN. resultParameters must not be null here.
                if ("0".equals(vpd)) {
                    this.sendDecryptRequest();
                } else {
                    this.verifyIdentity();
                }
            }
        } else {
            this.callback.certDecryptCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
        }
    }
}
