/*
 * Turns a certificate check result into an apply-certificate reply for a personal certificate. On
 * 10502 the stored activity, certId, appKey, secretKey, userInfo and callback go to
 * CertApplyManager.applyUserCert, which gets callback for its own reply. Otherwise this method
 * builds one ApplyCertResult and passes it to callback.applyCertCallBack.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 处理证书检测结果：证书不存在时用个人信息申请证书，否则回调证书已存在及本地证书信息
 */
class PersonApplyCertHandler implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String certId;
    final String appKey;
    final String secretKey;
    /**
     * Read only on the 10502 branch and passed on without checks.
     */
    final StsUserInfo userInfo;
    final OnApplyCertResult callback;

    PersonApplyCertHandler(STShield shield, Activity activity, String certId, String appKey,
                           String secretKey, StsUserInfo userInfo, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    /**
     * Only rtnCode_cert_not_exist (10502) starts an application. rtnCode_cert_exist is answered
     * as 10503 with whatever the cache holds; any other code, such as 10202, is passed on.
     */
    @Override
    public void onCheckCertResult(CommonResult result) {
        // result must be non-null: reading resultCode of a null result throws NullPointerException
        // before any branch runs.
        if (result.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // 申请证书
            CertApplyManager.getInstance().applyUserCert(
                    activity,
                    certId,
                    appKey,
                    secretKey,
                    userInfo,
                    callback
            );
        } else if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            // Only code and message are set, so the caller gets no certificate data with a failed
            // check.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            applyCertResult.resultCode = result.resultCode;
            applyCertResult.resultMsg = result.resultMsg;
            callback.applyCertCallBack(applyCertResult);
        } else {
            // The reply is built from the table and the cache, not from result, so it carries
            // signCert, enCert and stsCertInfo for certId.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            applyCertResult.resultCode = StsCodeTable.rtnCode_cert_exist;
            applyCertResult.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            applyCertResult.signCert = StsCacheUtil.getSignCert(activity, certId);
            applyCertResult.enCert = StsCacheUtil.getEncCert(activity, certId);
            applyCertResult.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, certId);
            callback.applyCertCallBack(applyCertResult);
        }
    }
}
