/*
 * Turns a certificate check result into an apply-certificate reply for certId. On 10502 it hands
 * the stored activity, certId, appKey, secretKey, extraInfo and callback to
 * CertApplyManager.applyUniqueIdCert and does not call callback itself. On any other code it
 * builds an ApplyCertResult and calls callback.applyCertCallBack once. The fields are set in the
 * constructor and only read afterwards.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 处理证书检测结果：证书不存在时带 extraInfo 申请证书，否则回调证书已存在及本地证书信息
 */
class ApplyCertDefaultHandler implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String certId;
    final String appKey;
    final String secretKey;
    /**
     * Read only on the 10502 branch, where it becomes an argument of the application call.
     */
    final String extraInfo;
    final OnApplyCertResult callback;

    ApplyCertDefaultHandler(STShield shield, Activity activity, String certId, String appKey,
                         String secretKey, String extraInfo, OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.extraInfo = extraInfo;
        this.callback = callback;
    }

    /**
     * Only 10502 applies, with extraInfo. 10503 is answered from the cache; any other code is
     * passed on.
     */
    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // 申请证书
            CertApplyManager.getInstance().applyUniqueIdCert(
                    activity,
                    certId,
                    appKey,
                    secretKey,
                    extraInfo,
                    callback
            );
        } else if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            // Only code and message are copied, and the certificate fields are left unset here, so
            // a failed check such as 10202 reaches the caller without certificate data.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            applyCertResult.resultCode = result.resultCode;
            applyCertResult.resultMsg = result.resultMsg;
            callback.applyCertCallBack(applyCertResult);
        } else {
            // signCert, enCert and stsCertInfo are read from the local cache for certId.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            // Code and message come from StsCodeTable rather than from result. On this branch
            // result.resultCode is 10503 anyway, but the message is always the table text, not the
            // check's own message.
            applyCertResult.resultCode = StsCodeTable.rtnCode_cert_exist;
            applyCertResult.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            applyCertResult.signCert = StsCacheUtil.getSignCert(activity, certId);
            applyCertResult.enCert = StsCacheUtil.getEncCert(activity, certId);
            applyCertResult.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, certId);
            callback.applyCertCallBack(applyCertResult);
        }
    }
}
