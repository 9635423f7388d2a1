/*
 * Single-method callback that delivers a CommonResult through modifyPinCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：修改PIN码结果回调
 * 描述：修改PIN码结果回调
 */
public interface OnModifyPinResult {
    void modifyPinCallBack(CommonResult commonResult);
}
