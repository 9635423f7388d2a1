/*
 * Single-method callback that delivers a CommonResult through postponeCertCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：自助延期结果回调
 * 描述：自助延期结果回调
 */
public interface OnPostponeCertResult {
    void postponeCertCallBack(CommonResult commonResult);
}
