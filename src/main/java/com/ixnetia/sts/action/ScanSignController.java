/*
 * Runs a scan-to-sign request for a scanned URL. scanSign stores the caller's activity, keys and
 * callback and parses the URL query into this controller's fields. Then, based on the user type
 * and the kiiMap flags, it either sends the request at once or first starts PIN entry, biometric
 * verification or private-key cache setup. Those steps get listeners that are given this
 * controller. requestSign builds the request from the stored fields and hands it to CertApi with
 * the caller's callback. Because one shared instance holds all this state, each scanSign call
 * overwrites what the previous call left.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnScanSignResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsBiometricUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsKeyboardUtil;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

/**
 * 扫码签写逻辑类
 *
 */
public class ScanSignController {

    private String phoneNumber;
    private String flag;
    private String qcId;
    private String certType;
    private String userType;
    private String url;
    private String appKey;
    private String secretKey;
    private String pinKey;
    /**
     * Package-visible, unlike the parsed fields above, so that classes in this package that hold
     * this controller can read it.
     */
    String useId;

    Activity activity;
    OnScanSignResult callback;

    /**
     * Created eagerly and shared by every caller, so the fields always reflect the most recent
     * scanSign call.
     */
    private static ScanSignController instance = new ScanSignController();

    private ScanSignController() {
    }

    public static ScanSignController getInstance() {
        return instance;
    }

    public void scanSign(final Activity activity, final String useId, final String appKey, final String secretKey, final String url, final OnScanSignResult callback, final HashMap<String, String> kiiMap) {
        this.activity = activity;
        this.useId = useId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.callback = callback;
        CommonResult result = null;
        // An empty or null url is reported as missing data before any field is parsed.
        if (TextUtils.isEmpty(url)) {
            result = new CommonResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a");
            this.callback.scanSignCallBack(result);
            return;
        }
        // A reset-apply status of 4 for this useId stops the scan and reports rtnCode_reviewing.
        if (StsCacheUtil.getResetApplyStatus(this.activity, this.useId) == 4) {
            result = new CommonResult(StsCodeTable.rtnCode_reviewing, "\u8bf7\u5b8c\u6210PIN\u7801\u7684\u91cd\u7f6e");
            this.callback.scanSignCallBack(result);
            return;
        }
        try {
            // Clears the values parsed by an earlier call, so that a URL missing a key fails the
            // completeness check below instead of reusing an old value.
            this.qcId = this.certType = this.flag = this.phoneNumber = this.userType = null;
            // Text before the first '?' becomes the request address, and the query is the text
            // between the first and second '?'. A URL with no '?' makes index 1 throw, and the
            // catch turns this into the missing-data result.
            this.url = url.split("\\?")[0];
            String[] queryParams = url.split("\\?")[1].split("&");
            for (String item : queryParams) {
                // Each pair is split at its first '=', so a value may itself contain '='. A pair
                // with no '=' gives -1, substring throws, and the call ends in the catch. Unknown
                // keys are ignored, and a repeated key keeps its last value. Example:
                // "a?qcid=q1&type=t&flag=f&pn=p&ut=1" gives url "a", qcId "q1", certType "t", flag
                // "f", phoneNumber "p" and userType "1".
                int index = item.indexOf("=");
                String key = item.substring(0, index);
                String value = item.substring(index + 1);
                switch (key) {
                    case "qcid":
                        this.qcId = value;
                        break;
                    case "type":
                        this.certType = value;
                        break;
                    case "flag":
                        this.flag = value;
                        break;
                    case "pn":
                        this.phoneNumber = value;
                        break;
                    case "ut":
                        this.userType = value;
                        break;
                }
            }
            // The base address and all five query keys are required. Any one that is missing or
            // empty ends the scan as missing data.
            if (TextUtils.isEmpty(this.url)
                    || TextUtils.isEmpty(this.qcId)
                    || TextUtils.isEmpty(this.certType)
                    || TextUtils.isEmpty(this.flag)
                    || TextUtils.isEmpty(this.phoneNumber)
                    || TextUtils.isEmpty(this.userType)) {
                result = new CommonResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a");
                this.callback.scanSignCallBack(result);
                return;
            }
            // A null kiiMap throws here and is reported through the catch as missing data. A
            // missing key just yields null, which matches none of the flag strings below. kit is
            // kept in pinKey for initPkCache.
            String vpl = kiiMap.get("vpl");
            String kii = kiiMap.get("kii");
            this.pinKey = kiiMap.get("kit");
            String ksit = kiiMap.get("ksit");
            // Case userType "1" with kii "1": ksit "0" leads to verification with fingerprint=true
            // when vpl is "1", or to private-key cache setup otherwise. Any other ksit signs at
            // once. Every other case: vpl "0" signs at once, and any other vpl, including null,
            // goes to verification with fingerprint=false. Example: ut=2 with no vpl gives
            // verifyByPinOrBiometric(false).
            if ("1".equals(this.userType) && "1".equals(kii)) {
                if ("0".equals(ksit)) {
                    if ("1".equals(vpl)) {
                        verifyByPinOrBiometric(true);
                    } else {
                        initPkCache();
                    }
                } else {
                    // Both direct sign paths here pass "-1". It reaches the request only when
                    // userType is "1".
                    this.requestSign("-1");
                }
            } else {
                if ("0".equals(vpl)) {
                    this.requestSign("-1");
                } else {
                    verifyByPinOrBiometric(false);
                }
            }
        } catch (Exception e) {
            result = new CommonResult(StsCodeTable.rtnCode_no_data, "\u53c2\u6570\u4e0d\u5168\u6216\u4e3a\u7a7a");
            this.callback.scanSignCallBack(result);
            return;
        }
    }

    /**
     * Uses the pinKey that scanSign read from kiiMap, so it depends on scanSign having run first.
     */
    final void initPkCache() {
        new StsPKCacheUtil().init(this.activity, this.pinKey, new ScanSignPKCacheListener(this));
    }

    /**
     * The UI is chosen by the fingerprint setting cached for useId: the PIN keyboard when the
     * setting is off, the biometric prompt when it is on. The PIN listener is built in both cases
     * and is also handed to the biometric listener. The fingerprint argument is only passed on to
     * the listeners; it does not choose the UI.
     */
    private void verifyByPinOrBiometric(boolean fingerprint) {
        ScanSignPinListener listener = new ScanSignPinListener(this, fingerprint);
        boolean fingerprintEnabled = StsCacheUtil.getFingerprintFlag(this.activity, this.useId);
        if (!fingerprintEnabled) {
            new StsKeyboardUtil().init(this.activity, this.useId, listener);
        } else {
            new StsBiometricUtil().init(this.activity, new ScanSignBiometricListener(this, fingerprint, listener));
        }
    }

    /**
     * Combines the fields parsed by scanSign with a fresh nonce, the current time in milliseconds,
     * the SDK version, the device identification, and the unique id and sign private key cached
     * for useId. It sends them to the query-stripped url with the caller's callback. token_time is
     * added only when userType is "1".
     */
    void requestSign(String tokenTime) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("app_key", this.appKey);
        dataMap.put("secret_key", this.secretKey);
        dataMap.put("qcid", this.qcId);
        dataMap.put("type", this.certType);
        dataMap.put("flag", this.flag);
        dataMap.put("pn", this.phoneNumber);
        dataMap.put("nonce", StsBaseUtil.getRandomNumber());
        dataMap.put("time", String.valueOf(System.currentTimeMillis()));
        dataMap.put("version", StsConTable.sdk_version);
        dataMap.put("phone_info", StsBaseUtil.getDeviceIdentification(this.activity));
        dataMap.put("equipment_type", "android");
        dataMap.put("unique_id", StsCacheUtil.getUniqueId(this.activity, this.useId));
        dataMap.put("sign_private_key", StsCacheUtil.getSignPrivateKey(this.activity, this.useId));
        dataMap.put("ut", this.userType);
        if ("1".equals(this.userType)) {
            dataMap.put("token_time", tokenTime);
        }
        CertApi.scanSign(this.activity, this.useId, dataMap, this.url, this.callback);
    }
}
