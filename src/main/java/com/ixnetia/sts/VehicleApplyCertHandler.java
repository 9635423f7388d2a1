/*
 * Turns a certificate check result into an apply-certificate reply for a certificate built from
 * vhInfo. On 10502 the stored activity, certId, appKey, secretKey, vhInfo and callback go to
 * CertApplyManager.applyVhCert, which gets callback for its own reply. Otherwise this method
 * builds one ApplyCertResult and passes it to callback.applyCertCallBack.
 */
package com.ixnetia.sts;

import android.app.Activity;

import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsCacheUtil;

/**
 * 处理证书检测结果：证书不存在时用 vhInfo 申请证书，否则回调证书已存在及本地证书信息
 */
class VehicleApplyCertHandler implements OnCheckCertListener {

    final STShield shield;
    final Activity activity;
    final String certId;
    final String appKey;
    final String secretKey;
    /**
     * Read only on the 10502 branch and passed on unchecked; the other branches work without it.
     */
    final StsVHInfo vhInfo;
    final OnApplyCertResult callback;

    VehicleApplyCertHandler(STShield shield, Activity activity, String certId,
                            String appKey, String secretKey, StsVHInfo vhInfo,
                            OnApplyCertResult callback) {
        this.shield = shield;
        this.activity = activity;
        this.certId = certId;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.vhInfo = vhInfo;
        this.callback = callback;
    }

    /**
     * Only 10502 applies with vhInfo. 10503 is answered as "certificate exists"; any other code,
     * such as a failed check, is passed on.
     */
    @Override
    public void onCheckCertResult(CommonResult result) {
        // Branches with == against the table codes, so a code other than 10502 and 10503 always
        // takes the pass-on branch.
        if (result.resultCode == StsCodeTable.rtnCode_cert_not_exist) {
            // 申请证书
            CertApplyManager.getInstance().applyVhCert(
                    activity,
                    certId,
                    appKey,
                    secretKey,
                    vhInfo,
                    callback
            );
        } else if (result.resultCode != StsCodeTable.rtnCode_cert_exist) {
            // Only code and message are copied (for example, 10202 with its message), so no
            // certificate data comes with a failed check.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            applyCertResult.resultCode = result.resultCode;
            applyCertResult.resultMsg = result.resultMsg;
            callback.applyCertCallBack(applyCertResult);
        } else {
            // The certificates and stsCertInfo come from the local cache, so they reflect whatever
            // is stored for certId.
            ApplyCertResult applyCertResult = new ApplyCertResult();
            // Code and message come from StsCodeTable, not from result, though result.resultCode
            // is already 10503 on this branch.
            applyCertResult.resultCode = StsCodeTable.rtnCode_cert_exist;
            applyCertResult.resultMsg = StsCodeTable.rtnMsg_cert_exist;
            applyCertResult.signCert = StsCacheUtil.getSignCert(activity, certId);
            applyCertResult.enCert = StsCacheUtil.getEncCert(activity, certId);
            applyCertResult.stsCertInfo = StsCacheUtil.getSignCertInfo(activity, certId);
            callback.applyCertCallBack(applyCertResult);
        }
    }
}
