/*
 * Single-method callback that delivers a CertEncryptResult through certEncryptCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertEncryptResult;

/**
 * 函数名：证书加密结果回调
 * 描述：证书加密结果回调
 */
public interface OnCertEncryptResult {
    void certEncryptCallBack(CertEncryptResult certEncryptResult);
}
