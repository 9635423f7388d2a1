/*
 * Single-method callback that delivers a CommonResult through certDecryptCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

/**
 * 函数名：证书解密结果回调
 * 描述：证书解密结果回调
 */
public interface OnCertDecryptResult {
    void certDecryptCallBack(CommonResult commonResult);
}
