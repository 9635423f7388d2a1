/*
 * Serializable result holding a code and message plus two certificate strings, parsed certificate
 * info and at most one holder-info object. Every referenced type is itself Serializable, so the
 * whole graph can be serialized. Each constructor sets only the fields it takes; the rest stay
 * null, or 0 for resultCode.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：申请证书结果
 * 描述：申请证书结果
 */
public class ApplyCertResult implements Serializable{
    public int resultCode;
    public String resultMsg;
    public String enCert;
    public String signCert;
    public StsCertInfo stsCertInfo;
    public StsUserInfo stsUserInfo;
    public StsCompanyInfo stsCompanyInfo;
    public StsVHInfo stsVHInfo;

    public ApplyCertResult() {
    }

    /**
     * Leaves the certificate strings and every info object null.
     */
    public ApplyCertResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * The three six-argument overloads differ only in their last type, so passing a bare null
     * there is ambiguous and fails to compile without a cast.
     */
    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, StsUserInfo stsUserInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.enCert = enCert;
        this.signCert = signCert;
        this.stsCertInfo = stsCertInfo;
        this.stsUserInfo = stsUserInfo;
    }

    /**
     * Sets stsCompanyInfo; stsUserInfo and stsVHInfo stay null.
     */
    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, StsCompanyInfo stsCompanyInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.enCert = enCert;
        this.signCert = signCert;
        this.stsCertInfo = stsCertInfo;
        this.stsCompanyInfo = stsCompanyInfo;
    }

    /**
     * Sets stsVHInfo; stsUserInfo and stsCompanyInfo stay null.
     */
    public ApplyCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo, StsVHInfo stsVHInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.enCert = enCert;
        this.signCert = signCert;
        this.stsCertInfo = stsCertInfo;
        this.stsVHInfo = stsVHInfo;
    }
}
