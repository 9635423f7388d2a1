/*
 * QR code result holding a code, a message and a QR code string. qrCode stays null unless the
 * three-argument constructor sets it.
 */
package com.ixnetia.sts.models;

/**
 * 函数名：获取二维码结果
 * 描述：获取二维码结果
 */
public class GetQRcodeResult {
    public int resultCode;
    public String resultMsg;
    public String qrCode;

    public GetQRcodeResult() {
    }

    public GetQRcodeResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public GetQRcodeResult(int resultCode, String resultMsg, String qrCode) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.qrCode = qrCode;
    }
}
