/*
 * Runs certificate applications for four kinds of subject (user, company, VH and qcid-based) in
 * two stages. Each public apply method sends a small identity map to CertApi.getConfigInfo along
 * with a handler for that kind. A dispatch method then receives the returned map
 * (PreprocessResultHandler does this for companies) and reads flags from it to choose the next
 * step. That step is one of a screen started by Intent, a direct CertApi.applyCert or
 * CertApi.untiePhone request, or an immediate error result. The single shared instance also builds
 * the confirmation dialogs and keeps the latest result callback of each kind in public fields.
 */
package com.ixnetia.sts.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.CompanyAuthActivity;
import com.ixnetia.sts.view.PersonalAuthActivity;
import com.ixnetia.sts.view.PersonalBankActivity;
import com.ixnetia.sts.view.StsInputPinActivity;

import java.util.HashMap;

public class CertApplyManager {
    /**
     * Created eagerly when the class loads and returned by getInstance; the constructor is
     * private, so every caller shares this object and its four callback fields.
     */
    private static CertApplyManager INSTANCE = new CertApplyManager();

    private CertApplyManager() {
    }

    public static CertApplyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Each dispatch method overwrites its own field with the callback it was given before
     * branching, so a second request of the same kind replaces the first one's callback; these
     * fields are public and nothing here clears them.
     */
    public OnApplyCertResult userResultCallback, companyResultCallback, vhResultCallback, qcidResultCallback;

    /**
     * Shows a two-button dialog with popupMsg as its text: the negative button gets
     * CertRejectClickListener, and the positive one gets ScanSignDialogClickListener, which is
     * built with every argument including the preprocess map; info is typed Object, so any subject
     * model fits.
     */
    void showConfirmDialog(final Activity activity, final String useId, final String appKey, final String secretKey, final String popupMsg, final Object info, final HashMap<String, String> map, final OnApplyCertResult resultCallback) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage(popupMsg).setNegativeButton("拒绝", new CertRejectClickListener(this, resultCallback)).setPositiveButton("同意", new ScanSignDialogClickListener(this, info, activity, useId, appKey, secretKey, popupMsg, resultCallback, map)).create();
        // show() returns once the dialog is displayed; the user's choice arrives only through the
        // two button listeners.
        alertDialog.show();
    }

    // 确认弹窗
    final void showBiometricConfirmDialog(final Activity activity, final String useId, final String appKey, final String secretKey, final String pin, final boolean biometricFlag, final String popupMsg, final Object info, final HashMap<String, String> map, final OnApplyCertResult resultCallback) {
        // Same dialog as showConfirmDialog, but with the user-certificate listeners, and the
        // positive one also carries pin and biometricFlag.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(popupMsg)
                .setNegativeButton("拒绝", new UserCertRejectClickListener(this, resultCallback))
                .setPositiveButton("同意", new UserCertDialogClickListener(this, info, activity, useId, appKey, secretKey, pin, biometricFlag, resultCallback, map))
                .create();
        alertDialog.show();
    }

    /**
     * 用户证书申请
     *
     * @param activity
     * @param useId
     * @param appKey
     * @param secretKey
     * @param stsUserInfo
     */
    public void applyUserCert(final Activity activity, final String useId, final String appKey, final String secretKey, StsUserInfo stsUserInfo, final OnApplyCertResult callback) {

        // The preprocess request carries only the identity fields (name, card number and type)
        // plus the device identification; the fuller field set is sent later by dispatchUserAuth
        // when it applies directly.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "USER");
        params.put("user_name", stsUserInfo.userName);
        params.put("card_num", stsUserInfo.cardNum);
        params.put("card_type", stsUserInfo.cardType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        // Every call builds a new map with its own random nonce and the current millisecond time.
        params.put("time", String.valueOf(System.currentTimeMillis()));

        // This method stores nothing itself, so the handler is built with the callback, activity,
        // ids, keys and user info that the following step needs.
        CertApi.getConfigInfo(activity, params, new UserCertPreprocessCallback(this, callback, activity, useId, appKey, secretKey, stsUserInfo));
    }

    /**
     * Chooses the next step from two flags in the preprocess map: auci selects the flow and spi
     * decides whether a PIN is set first. Values 2 or 3 apply for a certificate, 4 or 5 open
     * PersonalAuthActivity, and 6 opens PersonalBankActivity after a face-licence check. Any other
     * auci, including a missing one, starts nothing and never calls back; the checks are separate
     * ifs, but the values exclude each other, so at most one branch runs.
     */
    void dispatchUserAuth(Context context, String useId, String appKey, String secretKey, StsUserInfo stsUserInfo, OnApplyCertResult callback, HashMap<String, String> dataMap) {
        userResultCallback = callback;
        String auci = dataMap.get("auci");
        String spi = dataMap.get("spi");
        // 单独申请证书/单独设置PIN/设置PIN随证书下载
        if ("2".equals(auci) || "3".equals(auci)) {
            // Only the exact string "1" sends the user to PIN entry first; null or any other value
            // takes the direct request below, so for example auci "3" with spi "0" calls applyCert
            // at once.
            if ("1".equals(spi)) {
                // 是否有PIN保护：设置PIN
                Intent intent = new Intent(context, StsInputPinActivity.class);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", 10010);
                context.startActivity(intent);

            } else {
                // 是否有PIN保护：不设置PIN
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", appKey);
                params.put("secret_key", secretKey);
                params.put("cert_category", "USER");
                params.put("user_name", stsUserInfo.userName);
                params.put("card_type", stsUserInfo.cardType);
                params.put("card_num", stsUserInfo.cardNum);
                params.put("phone_num", Nvl(stsUserInfo.phoneNum));
                params.put("user_city", Nvl(stsUserInfo.openId));
                params.put("user_email", Nvl(stsUserInfo.jobNum));
                params.put("cert_ext2", Nvl(stsUserInfo.certExt2));
                params.put("cert_ext3", Nvl(stsUserInfo.certExt3));
                params.put("cert_ext4", Nvl(stsUserInfo.certExt4));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("unique_mark", "");
                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");

                // UserCertNetCallback is given the context, useId and user info along with the
                // caller's callback, to deal with the applyCert reply.
                CertApi.applyCert(context, useId, params, new UserCertNetCallback(this, context, useId, callback, stsUserInfo));
            }
        }

        if ("4".equals(auci) || "5".equals(auci)) {
            // 签章授权确认/申请证书且签章授权确认
            Intent intent = new Intent(context, PersonalAuthActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("useId", useId);
            intent.putExtra("spi", spi);
            context.startActivity(intent);
        }

        if ("6".equals(auci)) {
            // The face flow needs a licence ID and a licence file name already cached in
            // StsCacheUtil; if either is null or empty, the caller gets result 10511 at once and
            // no screen opens.
            String licenseID = StsCacheUtil.getFaceLicenseID(context);
            String licenseFileName = StsCacheUtil.getFaceLicenseFileName(context);
            if (TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(licenseFileName)) {
                callback.applyCertCallBack(new ApplyCertResult(10511, "未初始化人脸识别参数"));
            } else {
                Intent intent = new Intent(context, PersonalBankActivity.class);
                intent.putExtra("startWithActivity", false);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("useId", useId);
                intent.putExtra("spi", spi);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Sends the same preprocess request as applyUserCert; pin and biometricFlag are only carried
     * to the handler and are not part of this map.
     */
    public void applyUserCertWithBiometric(final Activity activity, final String useId, final String appKey, final String secretKey, final String pin, final boolean biometricFlag, StsUserInfo stsUserInfo, final OnApplyCertResult callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "USER");
        params.put("user_name", stsUserInfo.userName);
        params.put("card_num", stsUserInfo.cardNum);
        params.put("card_type", stsUserInfo.cardType);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        CertApi.getConfigInfo(activity, params, new UserPopupPreprocessCallback(this, callback, activity, useId, appKey, secretKey, pin, biometricFlag, stsUserInfo));
    }

    /**
     * Counterpart of dispatchUserAuth where the PIN arrives as an argument, so no PIN screen is
     * started: for auci 2 or 3 the certificate is always requested directly, and spi only decides
     * whether the PIN and flag are cached first.
     */
    final void dispatchUserAuthWithBiometric(Context context, String useId, String appKey, String secretKey, String pin, boolean biometricFlag, StsUserInfo stsUserInfo, OnApplyCertResult callback, HashMap<String, String> dataMap) {
        userResultCallback = callback;
        String auci = dataMap.get("auci");
        String spi = dataMap.get("spi");
        // 单独申请证书/单独设置PIN/设置PIN随证书下载
        if ("2".equals(auci) || "3".equals(auci)) {
            if ("1".equals(spi)) {
                // 是否有PIN保护：设置PIN
                StsCacheUtil.setPIN(context, useId, StsBaseUtil.getMd5Str(pin));
                StsCacheUtil.setFingerprintFlag(context, useId, biometricFlag);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("cert_category", "USER");
            params.put("user_name", stsUserInfo.userName);
            params.put("card_type", stsUserInfo.cardType);
            params.put("card_num", stsUserInfo.cardNum);
            params.put("phone_num", Nvl(stsUserInfo.phoneNum));
            params.put("user_city", Nvl(stsUserInfo.openId));
            params.put("user_email", Nvl(stsUserInfo.jobNum));
            params.put("cert_ext2", Nvl(stsUserInfo.certExt2));
            params.put("cert_ext3", Nvl(stsUserInfo.certExt3));
            params.put("cert_ext4", Nvl(stsUserInfo.certExt4));
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            // 唯一标识
            params.put("unique_mark", "");
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("ci", "a");

            // Takes the same arguments as the non-biometric path but uses UserCertNetCallbackV2
            // for the reply.
            CertApi.applyCert(context, useId, params, new UserCertNetCallbackV2(this, context, useId, callback, stsUserInfo));
        }
        if ("4".equals(auci) || "5".equals(auci)) {
            // 签章授权确认/申请证书且签章授权确认

            Intent intent = new Intent(context, PersonalAuthActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("useId", useId);
            // Unlike dispatchUserAuth, pin and biometricFlag travel in the Intent so that the
            // authorization screen has them.
            intent.putExtra("pin", pin);
            intent.putExtra("biometricFlag", biometricFlag);
            intent.putExtra("spi", spi);
            context.startActivity(intent);

        }
        if ("6".equals(auci)) {
            // Same face-licence check as dispatchUserAuth; when it passes, the Intent also carries
            // pin and biometricFlag.
            String licenseID = StsCacheUtil.getFaceLicenseID(context);
            String licenseFileName = StsCacheUtil.getFaceLicenseFileName(context);
            if (TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(licenseFileName)) {
                callback.applyCertCallBack(new ApplyCertResult(10511, "未初始化人脸识别参数"));
            } else {
                Intent intent = new Intent(context, PersonalBankActivity.class);
                intent.putExtra("startWithActivity", false);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("useId", useId);
                intent.putExtra("pin", pin);
                intent.putExtra("biometricFlag", biometricFlag);
                intent.putExtra("spi", spi);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 企业证书申请
     *
     * @param activity
     * @param useId
     * @param appKey
     * @param secretKey
     * @param stsCompanyInfo
     * @param callback
     */
    public void applyCompanyCert(final Activity activity, final String useId, final String appKey, final String secretKey, StsCompanyInfo stsCompanyInfo, final OnApplyCertResult callback) {
        // The company preprocess request sends category ENT with the person's userName and with
        // companyNo as ent_register_no; PreprocessResultHandler then checks the black, white and
        // popup flags before dispatchCompanyAuth runs.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "ENT");
        params.put("user_name", stsCompanyInfo.userName);
        params.put("ent_register_no", stsCompanyInfo.companyNo);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        CertApi.getConfigInfo(activity, params, new PreprocessResultHandler(this, callback, activity, useId, appKey, secretKey, stsCompanyInfo));
    }

    // 根据预处理结果派发企业证书申请
    void dispatchCompanyAuth(Context context, String useId, String appKey, String secretKey, StsCompanyInfo stsCompanyInfo, OnApplyCertResult callback, HashMap<String, String> dataMap) {
        // Stored before any check, so it is replaced even when the request ends in an error
        // callback below.
        companyResultCallback = callback;

        // aeci plays the role auci has on the user path; values 2 or 3 follow the same split
        // between PIN screen and direct request, and other values besides 4 and 5 start nothing.
        String aeci = dataMap.get("aeci");
        String spi = dataMap.get("spi");
        // 单独申请证书/单独设置PIN/设置PIN随证书下载
        if ("2".equals(aeci) || "3".equals(aeci)) {
            if ("1".equals(spi)) {
                // 是否有PIN保护：设置PIN
                Intent intent = new Intent(context, StsInputPinActivity.class);
                intent.putExtra("stsCompanyInfo", stsCompanyInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", 10011);
                context.startActivity(intent);
            } else {
                // 是否有PIN保护：不设置PIN
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("app_key", appKey);
                params.put("secret_key", secretKey);

                params.put("cert_category", "ENT");
                // In the direct request, user_name is the company name and legal_person is the
                // person's userName, unlike the preprocess map, which sent userName as user_name.
                params.put("user_name", stsCompanyInfo.companyName);
                params.put("ent_register_no", Nvl(stsCompanyInfo.companyNo));
                params.put("legal_person", Nvl(stsCompanyInfo.userName));
                params.put("card_num", Nvl(stsCompanyInfo.cardNum));
                params.put("phone_num", Nvl(stsCompanyInfo.phoneNum));
                params.put("user_email", Nvl(stsCompanyInfo.userEmail));

                params.put("cert_ext2", Nvl(stsCompanyInfo.certExt2));
                params.put("cert_ext3", Nvl(stsCompanyInfo.certExt3));
                params.put("cert_ext4", Nvl(stsCompanyInfo.certExt4));

                params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");

                // 唯一标识
                params.put("unique_mark", "");

                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");


                CertApi.applyCert(context, useId, params, new CompanyCertNetCallback(this, context, useId, callback, stsCompanyInfo));
            }
        }
        if ("4".equals(aeci) || "5".equals(aeci)) {
            // 签章授权确认/申请证书且签章授权确认
            if (TextUtils.isEmpty(stsCompanyInfo.companyNo)) {
                // Values 4 and 5 need a registration number: a null or empty companyNo reports
                // rtnCode_user_info_incomplete and returns before the authorization screen starts.
                callback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_user_info_incomplete, "用户信息不全"));
                return;
            }
            Intent intent = new Intent(context, CompanyAuthActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsCompanyInfo", stsCompanyInfo);
            intent.putExtra("useId", useId);
            intent.putExtra("spi", spi);
            context.startActivity(intent);
        }
    }

    /**
     * VH证书申请
     *
     * @param activity
     * @param useId
     * @param appKey
     * @param secretKey
     * @param callback
     */
    public void applyVhCert(final Activity activity, final String useId, final String appKey, final String secretKey, StsVHInfo stsVHInfo, final OnApplyCertResult callback) {
        // The VH preprocess request sends the userName and certO as cert_o; the handler is built
        // with the VH info for the next step.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "VH");
        params.put("user_name", stsVHInfo.userName);
        params.put("cert_o", stsVHInfo.certO);
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        CertApi.getConfigInfo(activity, params, new CompanyCertPreprocessCallback(this, callback, activity, useId, appKey, secretKey, stsVHInfo));
    }

    /**
     * Only avci 2 or 3 is handled: a PIN screen with certType 10012 when spi is "1", otherwise a
     * direct request; any other value starts nothing and does not call back.
     */
    void dispatchVhAuth(Context context, String useId, String appKey, String secretKey, StsVHInfo stsVHInfo, OnApplyCertResult callback, HashMap<String, String> dataMap) {
        vhResultCallback = callback;
        String avci = dataMap.get("avci");
        String spi = dataMap.get("spi");
        // 单独申请证书/单独设置PIN/设置PIN随证书下载
        if ("2".equals(avci) || "3".equals(avci)) {
            if ("1".equals(spi)) {
                // 是否有PIN保护：设置PIN
                Intent intent = new Intent(context, StsInputPinActivity.class);
                intent.putExtra("stsVHInfo", stsVHInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", 10012);
                context.startActivity(intent);

            } else {
                // 是否有PIN保护：不设置PIN
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", appKey);
                params.put("secret_key", secretKey);
                params.put("cert_category", "VH");
                params.put("user_name", stsVHInfo.userName);
                params.put("cert_o", Nvl(stsVHInfo.certO));
                params.put("cert_ou", Nvl(stsVHInfo.certOu));
                params.put("cert_s", Nvl(stsVHInfo.certS));
                params.put("cert_l", Nvl(stsVHInfo.certL));
                params.put("cert_e", Nvl(stsVHInfo.certE));
                params.put("cert_ext2", Nvl(stsVHInfo.certExt2));
                params.put("cert_ext3", Nvl(stsVHInfo.certExt3));
                params.put("cert_ext4", Nvl(stsVHInfo.certExt4));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");

                CertApi.applyCert(context, useId, params, new VhCertNetCallback(this, context, useId, callback, stsVHInfo));
            }

        }
    }

    /**
     * 按qcid申请证书
     *
     * @param activity
     * @param useId
     * @param appKey
     * @param secretKey
     * @param qcid
     * @param callback
     */
    public void applyUniqueIdCert(final Activity activity, final String useId, final String appKey, final String secretKey, String qcid, final OnApplyCertResult callback) {
        // The qcid preprocess request identifies the device by the unique_id cached for useId and
        // sends pn empty; qcid is left out of this map and reaches the handler only as an
        // argument.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("pn", "");
        params.put("unique_id", StsCacheUtil.getUniqueId(activity, useId));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));

        CertApi.getConfigInfo(activity, params, new VhCertPreprocessCallback(this, activity, useId, appKey, secretKey, callback, qcid));
    }

    /**
     * No flow flag is read here: spi alone decides between the PIN screen (certType 10013,
     * carrying qcid) and a CertApi.untiePhone request that carries qcid, with a CertNetCallback
     * built from this manager and the caller's callback.
     */
    void dispatchQcidAuth(Activity activity, String useId, String appKey, String secretKey, String qcid, OnApplyCertResult callback, HashMap<String, String> dataMap) {
        qcidResultCallback = callback;
        String spi = dataMap.get("spi");
        if ("1".equals(spi)) {
            // 是否有PIN保护：设置PIN
            Intent intent = new Intent(activity, StsInputPinActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("useId", useId);
            intent.putExtra("qcid", qcid);
            intent.putExtra("certType", 10013);
            activity.startActivity(intent);
        } else {
            // 是否有PIN保护：不设置PIN
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("qcid", qcid);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(activity));
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));
            params.put("ci", "a");
            CertApi.untiePhone(activity, useId, params, new CertNetCallback(this, callback));
        }
    }

    /**
     * Maps null to "" and returns any other string unchanged, an empty one included; for example
     * Nvl(null) gives "" and Nvl("abc") gives "abc".
     */
    private String Nvl(String s) {
        return s == null ? "" : s;
    }
}
