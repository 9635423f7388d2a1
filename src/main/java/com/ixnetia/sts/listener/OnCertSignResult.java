/*
 * Single-method callback that delivers a CertSignResult through certSignCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertSignResult;

/**
 * 函数名：证书签名结果回调
 * 描述：证书签名结果回调
 */
public interface OnCertSignResult {
    void certSignCallBack(CertSignResult certSignResult);
}
