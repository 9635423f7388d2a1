/*
 * Single-method callback that delivers a CommonResult through updateCertCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：更新证书结果回调
 * 描述：更新证书结果回调
 */
public interface OnUpdateCertResult {
    void updateCertCallBack(CommonResult commonResult);
}
