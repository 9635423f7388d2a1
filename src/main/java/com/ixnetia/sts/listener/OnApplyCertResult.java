/*
 * Single-method callback handing an ApplyCertResult to its caller; usable as a lambda.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.ApplyCertResult;

/**
 * 函数名：自助申请结果回调
 * 描述：自助申请结果回调
 */
public interface OnApplyCertResult {
    void applyCertCallBack(ApplyCertResult applyCertResult);
}
