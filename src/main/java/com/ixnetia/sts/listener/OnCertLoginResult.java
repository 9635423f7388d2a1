/*
 * Single-method callback that delivers a CertLoginResult through certLoginCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CertLoginResult;

/**
 * 函数名：证书登录结果回调
 * 描述：证书登录结果回调
 */
public interface OnCertLoginResult {
    void certLoginCallBack(CertLoginResult certLoginResult);
}
