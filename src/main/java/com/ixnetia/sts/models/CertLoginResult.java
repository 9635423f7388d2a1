/*
 * Serializable login result holding a code and message plus signature data, signing certificate
 * and token. Only the five-argument constructor fills the last three fields.
 */
package com.ixnetia.sts.models;

import java.io.Serializable;

/**
 * 函数名：证书登录结果
 * 描述：证书登录结果
 */
public class CertLoginResult implements Serializable {
    public int resultCode;
    public String resultMsg;
    public String signData;
    public String signCert;
    public String token;

    public CertLoginResult() {
    }

    /**
     * Leaves signData, signCert and token null.
     */
    public CertLoginResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * Stores every argument as passed, with no checks; null strings are accepted.
     */
    public CertLoginResult(int resultCode, String resultMsg, String signData, String signCert, String token) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.signData = signData;
        this.signCert = signCert;
        this.token = token;
    }
}
