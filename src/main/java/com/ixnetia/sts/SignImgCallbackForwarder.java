/*
 * Passes every signature image result, success or failure, unchanged to callback; unlike the retry
 * handlers it never falls back to the drawing board.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

/**
 * 将签名图片结果直接转发给 callback
 */
class SignImgCallbackForwarder implements OnSignImgResult {

    final STShield shield;
    final OnSignImgResult callback;

    SignImgCallbackForwarder(STShield shield, OnSignImgResult callback) {
        this.shield = shield;
        this.callback = callback;
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        callback.getSignImgCallBack(signImgResult);
    }
}
