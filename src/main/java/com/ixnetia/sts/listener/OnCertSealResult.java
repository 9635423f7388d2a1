/*
 * Single-method callback that delivers a CertSealResult through certSealCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertSealResult;

/**
 * 函数名：签章结果回调
 * 描述：签章结果回调
 */
public interface OnCertSealResult {
    void certSealCallBack(CertSealResult certSealResult);
}
