/*
 * Single-method callback that delivers a CommonResult through changeCertStatusCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：设置证书使用状态回调
 * 描述：设置证书使用状态回调
 */
public interface OnChangeCertStatusResult {
    void changeCertStatusCallBack(CommonResult commonResult);
}
