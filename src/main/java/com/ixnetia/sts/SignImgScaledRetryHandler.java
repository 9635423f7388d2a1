/*
 * Handles a signature image result like SignImgRetryHandler but with sizing. Code 1 is forwarded
 * to callback; any other code makes shield.setSignImgWithDrawingBoard run with the stored context,
 * certName, pin, extraParam, signImgType, imageScale, imageWidth and imageHeight.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

/**
 * 处理签名图片结果：成功则直接回调，失败则改用手写板设置签名图片（带 imageScale、imageWidth、imageHeight 参数）
 */
class SignImgScaledRetryHandler implements OnSignImgResult {

    final STShield shield;
    final OnSignImgResult callback;
    final Context context;
    final String certName;
    final String pin;
    final String extraParam;
    final int signImgType;
    /**
     * The three sizing values are read only on the fallback branch; a successful first result is
     * forwarded without them.
     */
    final float imageScale;
    final int imageWidth;
    final int imageHeight;

    SignImgScaledRetryHandler(STShield shield, OnSignImgResult callback, Context context,
                              String certName, String pin, String extraParam, int signImgType,
                              float imageScale, int imageWidth, int imageHeight) {
        this.shield = shield;
        this.callback = callback;
        this.context = context;
        this.certName = certName;
        this.pin = pin;
        this.extraParam = extraParam;
        this.signImgType = signImgType;
        this.imageScale = imageScale;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void getSignImgCallBack(SignImgResult result) {
         if (result.resultCode == StsCodeTable.rtnCode_success) {
             callback.getSignImgCallBack(result);
         } else {
             // callback is passed on unwrapped, so the fallback's result reaches the caller with
             // no further check here.
             shield.setSignImgWithDrawingBoard(context, certName, pin, extraParam, signImgType,
                     imageScale, imageWidth, imageHeight, callback);
         }
    }
}
