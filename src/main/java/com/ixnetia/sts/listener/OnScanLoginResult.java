/*
 * Single-method callback that delivers a CommonResult through scanLoginCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：扫码登录结果回调
 * 描述：扫码登录结果回调
 */
public interface OnScanLoginResult {
    void scanLoginCallBack(CommonResult commonResult);
}
