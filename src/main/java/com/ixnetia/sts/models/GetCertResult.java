/*
 * Certificate lookup result holding a code, a message, two certificate strings and a parsed
 * StsCertInfo. Only the five-argument constructor sets the last three fields.
 */
package com.ixnetia.sts.models;

/**
 * 函数名：获取证书结果
 * 描述：获取证书结果
 */
public class GetCertResult {
    public int resultCode;
    public String resultMsg;
    public String enCert;
    public String signCert;
    public StsCertInfo stsCertInfo;

    public GetCertResult() {
    }

    /**
     * Leaves enCert, signCert and stsCertInfo null.
     */
    public GetCertResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * Stores references as passed; a null stsCertInfo is accepted.
     */
    public GetCertResult(int resultCode, String resultMsg, String enCert, String signCert, StsCertInfo stsCertInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.enCert = enCert;
        this.signCert = signCert;
        this.stsCertInfo = stsCertInfo;
    }
}
