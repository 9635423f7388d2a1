/*
 * Builds each endpoint URL by appending a fixed path to the base URL read from StsCacheUtil on
 * every call, so a changed cached base takes effect on the next request. With a base B,
 * getCertSignUrl returns B/sjd/sdk/certSign.action. Paths under sjd/userApi, sjd/untieApi and
 * sjd/msgApi have no .action suffix, and all the rest end in .action.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.util.StsCacheUtil;

class UrlBuilder {
    /**
     * Bank check sits under userApi together with the police and enterprise-and-bank checks.
     */
    static String getBankVerifyUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/userApi/bankVerify";
    }

    /**
     * The only path here containing certApply, which makes PostTask use a 60-second read timeout
     * for it.
     */
    static String getCertApplyUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk2/certApply.action";
    }

    static String getCertStatusUpdateUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certStatusUpdate.action";
    }

    static String getCertDecryptUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certDecrypt.action";
    }

    static String getCertEncryptUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certEncrypt.action";
    }

    /**
     * One of three sdk2 paths, with certApply and cachePriKey; the remaining certificate
     * operations sit under sdk.
     */
    static String getCertLoginUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk2/certLogin.action";
    }

    static String getCertPostponeUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certPostpone.action";
    }

    static String getCertSignUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certSign.action";
    }

    static String getCertUpdateUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certUpdate.action";
    }

    static String getCertVerifyUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certVerify.action";
    }

    /**
     * Certificate check, certificate info and config info are the three paths under config.
     */
    static String getCheckCertUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/config/checkCert.action";
    }

    static String getEntAndBankVerifyUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/userApi/entAndBankVerify";
    }

    /**
     * The certSign directory also holds recCertAndPicOrSign, returned by getRecCertSignUrl.
     */
    static String getCertAndPicOrSignUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/certSign/getCertAndPicOrSign.action";
    }

    static String getPoliceVerifyUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/userApi/policeVerify";
    }

    static String getCertInfoUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/config/getCertInfo.action";
    }

    static String getQrcodeUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/untieApi/getQrcode";
    }

    static String getCachePriKeyUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk2/cachePriKey.action";
    }

    static String getConfigInfoUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/config/getConfigInfo.action";
    }

    /**
     * The reset request and its two result queries are three distinct sdk paths differing only in
     * file name.
     */
    static String getPasswordResetUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certPasswordReset.action";
    }

    static String getPasswordResetResultUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certPasswordResetResult.action";
    }

    static String getPasswordResetResult2Url(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/sdk/certPasswordResetResult2.action";
    }

    /**
     * untieApi also holds the getQrcode path.
     */
    static String getUntiePhoneUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/untieApi/untiePhone";
    }

    /**
     * Same file name as getRecCertSignUrl, but under certSeal instead of certSign.
     */
    static String getSealCertUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/certSeal/recCertAndPicOrSign.action";
    }

    /**
     * Used by both signImage and signImageWithActivity.
     */
    static String getRecCertSignUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/certSign/recCertAndPicOrSign.action";
    }

    /**
     * SMS sending is the only msgApi path.
     */
    static String getSmsSendUrl(Context context) {
        String url_base = StsCacheUtil.getBaseUrl(context);
        return url_base + "/sjd/msgApi/smsSend";
    }
}
