/*
 * Seal result holding a code, a message and an optional token. The two-argument constructor leaves
 * the token null.
 */
package com.ixnetia.sts.models;

/**
 * 类说明：电子签章结果
 * 描述：电子签章结果
 */
public class CertSealResult {
    public int resultCode;
    public String resultMsg;
    public String token;

    public CertSealResult() {
    }

    public CertSealResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    /**
     * Stores all three values as passed.
     */
    public CertSealResult(int resultCode, String resultMsg, String token) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.token = token;
    }
}
