/*
 * Single-method callback that delivers a CommonResult through certVerifySignCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：验签结果回调
 * 描述：验签结果回调
 */
public interface OnCertVerifySignResult {
    void certVerifySignCallBack(CommonResult commonResult);
}
