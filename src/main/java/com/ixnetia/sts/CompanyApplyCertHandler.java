/*
 * Turns a certificate check result into an apply-certificate reply for a company certificate. On
 * 10502 the stored activity, certId, appKey, secretKey, companyInfo and callback go to
 * CertApplyManager.applyCompanyCert. Otherwise an ApplyCertResult is built here and passed to
 * callback.applyCertCallBack: either a copy of the failed check's code and message, or a 10503
 * reply filled from the cache for certId.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 处理证书检测结果：证书不存在时用企业信息申请证书，否则回调证书已存在及本地证书信息
 */
class CompanyApplyCertHandler implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String certId;
    final String appKey;
    final String secretKey;
    /**
     * Read only on the 10502 branch and handed over as is, without checks here, so a null value
     * reaches applyCompanyCert unchanged.
     */
    final StsCompanyInfo companyInfo;
    final OnApplyCertResult callback;

    CompanyApplyCertHandler(STShield shield, Activity activity, String certId,
                            String appKey, String secretKey, StsCompanyInfo companyInfo,
                            OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.companyInfo = companyInfo;
        this.callback = callback;
    }

    /**
     * On the 10502 branch the method returns without touching callback; the reply is then up to
     * applyCompanyCert.
     */
    @Override
    public void onCheckCertResult(CommonResult result) {
        // 10503 is answered from the cache; any other code, such as a failed check, is passed on.
        if (result.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // 申请证书
            CertApplyManager.getInstance().applyCompanyCert(
                    activity,
                    certId,
                    appKey,
                    secretKey,
                    companyInfo,
                    callback
            );
        } else if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            // A new ApplyCertResult carries just the code and message, for example 10202 with its
            // message, and no certificate data.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            applyCertResult.resultCode = result.resultCode;
            applyCertResult.resultMsg = result.resultMsg;
            callback.applyCertCallBack(applyCertResult);
        } else {
            // The 10503 response is filled from the local cache for certId.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            // Code and message come from StsCodeTable; resultCode on this branch is already 10503.
            applyCertResult.resultCode = StsCodeTable.rtnCode_cert_exist;
            applyCertResult.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            applyCertResult.signCert = StsCacheUtil.getSignCert(activity, certId);
            applyCertResult.enCert = StsCacheUtil.getEncCert(activity, certId);
            applyCertResult.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, certId);
            callback.applyCertCallBack(applyCertResult);
        }
    }
}
