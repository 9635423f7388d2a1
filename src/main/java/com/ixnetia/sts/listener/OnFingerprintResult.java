/*
 * Single-method callback that delivers a CommonResult through openFingerprintCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：开启/关闭指纹控件回调
 * 描述：开启/关闭指纹控件回调
 */
public interface OnFingerprintResult {
    void openFingerprintCallBack(CommonResult commonResult);
}
