/*
 * Signing result with a code, a message, signature data, signing certificate and token. Unlike
 * CertLoginResult, it does not implement Serializable.
 */
package com.ixnetia.sts.models;

/**
 * 函数名：证书签名结果
 * 描述：证书签名结果
 */
public class CertSignResult {
    public int resultCode;
    public String resultMsg;
    public String signData;
    public String signCert;
    public String token;

    public CertSignResult() {
    }

    /**
     * Leaves signData, signCert and token null.
     */
    public CertSignResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * Stores each argument as passed, without validation.
     */
    public CertSignResult(int resultCode, String resultMsg, String signData, String signCert, String token) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.signData = signData;
        this.signCert = signCert;
        this.token = token;
    }
}
