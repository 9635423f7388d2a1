/*
 * Single-method callback that delivers a CommonResult through scanSignCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：扫码签名结果回调
 * 描述：扫码签名结果回调
 */
public interface OnScanSignResult {
    void scanSignCallBack(CommonResult commonResult);
}
