/*
 * Single-method callback that delivers a GetCertResult through getCertCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetCertResult;

/**
 * 函数名：获取证书结果回调
 * 描述：获取证书结果回调
 */
public interface OnGetCertResult {
    void getCertCallBack(GetCertResult getCertResult);
}
