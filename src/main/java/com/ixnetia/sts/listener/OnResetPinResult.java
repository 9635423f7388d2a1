/*
 * Single-method callback that delivers a CommonResult through resetPinCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：重置PIN码结果回调
 * 描述：重置PIN码结果回调
 */
public interface OnResetPinResult {
    void resetPinCallBack(CommonResult commonResult);
}
