/*
 * Single-method callback that delivers a PKCacheResult through setPKCacheTimeCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.PKCacheResult;

/**
 * 函数名：PK缓存有效期结果回调
 * 描述：PK缓存有效期结果回调
 */
public interface OnPKCacheTimeResult {
    void setPKCacheTimeCallBack(PKCacheResult pkCacheResult);
}
