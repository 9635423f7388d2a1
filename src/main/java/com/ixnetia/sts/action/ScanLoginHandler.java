/*
 * Performs QR-code login. scanLogin parses the scanned text into a login address and four query
 * values, then checks they are all present. Flags from resultParameters decide whether to verify
 * the user, whether to ask how long the private key may be cached, or both, before
 * sendLoginRequest posts everything to CertApi.scanLogin. The PIN, biometric and cache listeners
 * call back into requestPKCache and sendLoginRequest, which read the fields stored by scanLogin.
 * All state sits on the single shared instance, so a new scanLogin call replaces what pending
 * listeners will read.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnScanLoginResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

/**
 * 扫码登录功能处理类
 * Handler for QR code scan login operations.
 */
public class ScanLoginHandler {

    private static ScanLoginHandler instance = new ScanLoginHandler();
    private ScanLoginHandler() {}
    /**
     * Gets the singleton instance of this controller.
     * @return The ScanLoginHandler instance.
     */
    public static ScanLoginHandler getInstance() {
        return instance;
    }

    private String appKey;
    private String secretKey;
    OnScanLoginResult callback;
    private String qrCodeId;
    private String loginType;
    private String flagValue;
    private String phoneNumber;
    private String loginUrl;
    String certId;
    /**
     * kit value taken from resultParameters and kept until requestPKCache opens the cache dialog.
     */
    private String kitValue;
    Activity activity;

    /**
     * Opens the cache-time dialog; its answer reaches sendLoginRequest as token_time through
     * ScanLoginPKCacheListener.
     */
    final void requestPKCache() {
        (new StsPKCacheUtil()).init(this.activity, this.kitValue, new ScanLoginPKCacheListener(this));
    }

    public void scanLogin(Activity activity, String certId, String appKey, String secretKey,
                   String qrData, OnScanLoginResult callback, HashMap<String, String> resultParameters) {

        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.callback = callback;

        // Null or empty QR text is rejected before the reset status is read.
        if (TextUtils.isEmpty(qrData)) {
            this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
        } else {
            if (StsCacheUtil.getResetApplyStatus(this.activity, this.certId) == 4) {
                this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_reviewing, "请完成PIN码的重置"));
            } else {
                try {
                    // Clearing the four values first stops values from an earlier scan from
                    // passing the completeness check below.
                    this.qrCodeId = this.loginType = this.flagValue = this.phoneNumber = null;
                    // Text before the first '?' is the login address:
                    // "host/login?qcid=7&type=2&flag=1&pn=55" gives "host/login" plus four pairs.
                    // Text after a second '?' is dropped. Text with no '?' has no element 1, so
                    // the next line throws and the catch reports no_data.
                    this.loginUrl = qrData.split("\\?")[0];
                    String[] queryParams = qrData.split("\\?")[1].split("&");

                    for (String kv : queryParams) {

                        // Only the first '=' splits the pair, so a value may itself contain '='. A
                        // pair with no '=' gives -1 here, and substring then throws into the
                        // catch.
                        int separator = kv.indexOf("=");
                        String key = kv.substring(0, separator);
                        String value = kv.substring(separator + 1);
                        int index;
                        // The case labels are compared with key.hashCode(), and equals then
                        // confirms the key. When equals fails, control falls through to the later
                        // checks and ends at default, so an unknown key gets -1 and is ignored.
                        switch (key.hashCode()) {
                            case 3575610:
                                if (key.equals("type")) {
                                    index = 1;
                                    break;
                                }
                            case 3145580:
                                if (key.equals("flag")) {
                                    index = 2;
                                    break;
                                }
                            case 3464877:
                                if (key.equals("qcid")) {
                                    index = 0;
                                    break;
                                }
                            case 3582:
                                if (key.equals("pn")) {
                                    index = 3;
                                    break;
                                }
                            default:
                                index = -1;
                        }

                        // A repeated key overwrites the earlier value, so the last occurrence
                        // wins.
                        switch (index) {
                            case 0:
                                this.qrCodeId = value;
                                break;
                            case 1:
                                this.loginType = value;
                                break;
                            case 2:
                                this.flagValue = value;
                                break;
                            case 3:
                                this.phoneNumber = value;
                                break;
                            default:
                        }
                    }

                    // All five parsed values must be non-empty; for example, a scan lacking pn is
                    // reported as no_data.
                    if (!TextUtils.isEmpty(this.loginUrl) && !TextUtils.isEmpty(this.qrCodeId) &&
                            !TextUtils.isEmpty(this.loginType) &&
                            !TextUtils.isEmpty(this.flagValue) && !TextUtils.isEmpty(this.phoneNumber)) {
                        String vpl = resultParameters.get("vpl");
                        String kii = resultParameters.get("kii");
                        this.kitValue = resultParameters.get("kit");
                        String ksit = resultParameters.get("ksit");
                        // With kii "1" and ksit "0", the cache time is asked for: after an
                        // identity check when vpl is "1", and directly otherwise. kii "1" with any
                        // other ksit sends at once with "-1". Without kii "1", a vpl of "0" sends
                        // at once, and any other vpl verifies first and then sends "-1". Null
                        // flags never equal the literals, so they take the else branches.
                        if ("1".equals(kii)) {
                            if ("0".equals(ksit)) {
                                if ("1".equals(vpl)) {
                                    this.verifyIdentity(true);
                                } else {
                                    this.requestPKCache();
                                }
                            } else {
                                this.sendLoginRequest("-1");
                            }
                        } else if ("0".equals(vpl)) {
                            this.sendLoginRequest("-1");
                        } else {
                            this.verifyIdentity(false);
                        }
                    } else {
                        this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
                    }
                } catch (Exception e) {
                    this.callback.scanLoginCallBack(new CommonResult(StsCodeTable.rtnCode_no_data, "参数不全或为空"));
                }
            }
        }
    }

    /**
     * proceed is carried into both listeners so that, after verification, they either open the
     * cache dialog (true) or send with "-1" (false).
     */
    private void verifyIdentity(boolean proceed) {

        ScanLoginPinListener pinListener = new ScanLoginPinListener(this, proceed);
        boolean fpFlag = StsCacheUtil.getFingerprintFlag(this.activity, this.certId);

        if (!fpFlag) {
            (new StsKeyboardUtil()).init(this.activity, this.certId, pinListener);
        } else {
            (new StsBiometricUtil()).init(this.activity, new ScanLoginBiometricListener(this, proceed, pinListener));
        }
    }

    /**
     * timeSeconds becomes token_time: "-1" on the direct paths, or the cache dialog's answer; the
     * request goes to the loginUrl parsed from the QR text.
     */
    void sendLoginRequest(String timeSeconds) {

        HashMap<String, String> params = new HashMap();
        params.put("app_key", this.appKey);
        params.put("secret_key", this.secretKey);
        params.put("qcid", this.qrCodeId);
        params.put("type", this.loginType);
        params.put("flag", this.flagValue);
        params.put("pn", this.phoneNumber);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("version", StsConTable.sdk_version);
        String value = StsBaseUtil.getDeviceIdentification(this.activity);
        params.put("phone_info", value);
        params.put("equipment_type", "android");
        value = StsCacheUtil.getUniqueId(this.activity, this.certId);
        params.put("unique_id", value);
        value = StsCacheUtil.getSignPrivateKey(this.activity, this.certId);
        params.put("sign_private_key", value);
        params.put("token_time", timeSeconds);
        CertApi.scanLogin(this.activity, this.certId, params, this.loginUrl, this.callback);
    }
}
