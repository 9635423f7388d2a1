/*
 * Single-method callback that delivers a CommonResult through onCheckCertResult.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.CommonResult;

public interface OnCheckCertListener {
    void onCheckCertResult(CommonResult commonResult);
}
