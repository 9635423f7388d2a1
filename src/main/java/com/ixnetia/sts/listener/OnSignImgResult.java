/*
 * Single-method callback that delivers a SignImgResult through getSignImgCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.SignImgResult;

/**
 * 函数名：获取签名图结果回调
 * 描述：获取签名图结果回调
 */
public interface OnSignImgResult {
    void getSignImgCallBack(SignImgResult signImgResult);
}
