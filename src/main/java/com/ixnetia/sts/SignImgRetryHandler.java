/*
 * Handles a signature image result. Code 1 is forwarded to callback; any other code makes
 * shield.setSignImgWithDrawingBoard run with the stored context, certName, pin, extraParam and
 * signImgType.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

/**
 * 处理签名图片结果：成功则直接回调，失败则改用手写板设置签名图片
 */
class SignImgRetryHandler implements OnSignImgResult {

    final STShield shield;
    final OnSignImgResult callback;
    final Context context;
    final String certName;
    final String pin;
    final String extraParam;
    final int signImgType;

    SignImgRetryHandler(STShield shield, OnSignImgResult callback, Context context,
                        String certName, String pin, String extraParam, int signImgType) {
        this.shield = shield;
        this.callback = callback;
        this.context = context;
        this.certName = certName;
        this.pin = pin;
        this.extraParam = extraParam;
        this.signImgType = signImgType;
    }

    @Override
    public void getSignImgCallBack(SignImgResult result) {
         if (result.resultCode == StsCodeTable.rtnCode_success) {
             callback.getSignImgCallBack(result);
         } else {
             // The original callback is passed on, so the drawing-board outcome goes to the caller
             // without another check here.
             shield.setSignImgWithDrawingBoard(context, certName, pin, extraParam, signImgType, callback);
         }
    }
}
