/*
 * Encryption result with a code, a message and an encrypted data string. Only the three-argument
 * constructor sets encryptData; otherwise it stays null.
 */
package com.ixnetia.sts.models;

/**
 * 函数名：证书加密结果
 * 描述：证书加密结果
 */
public class CertEncryptResult {
    public int resultCode;
    public String resultMsg;
    public String encryptData;

    public CertEncryptResult() {
    }

    /**
     * Leaves encryptData null.
     */
    public CertEncryptResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public CertEncryptResult(int resultCode, String resultMsg, String encryptData) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.encryptData = encryptData;
    }
}
