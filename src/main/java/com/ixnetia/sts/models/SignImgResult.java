/*
 * Signature-image result holding a code, a message and raw image bytes. Only the three-argument
 * constructor sets the byte array, and it keeps that caller's array rather than a copy.
 */
package com.ixnetia.sts.models;

import java.util.Arrays;

/**
 * 函数名：签名图结果
 * 描述：签名图结果
 */
public class SignImgResult {
    public int resultCode;
    public String resultMsg;
    public byte[] signImg;

    /**
     * Joins three labelled lines with newlines. Arrays.toString prints each byte as a signed
     * decimal, so bytes {1, -2} give "[1, -2]" and a null array gives "null".
     */
    @Override
    public String toString() {
        return "resultCode = "+resultCode +"\n" +
                "resultMsg = "+resultMsg+"\n" +
                "signImg = "+Arrays.toString(signImg);
    }

    public SignImgResult() {
    }

    public SignImgResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public SignImgResult(int resultCode, String resultMsg, byte[] signImg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.signImg = signImg;
    }
}
