/*
 * Single-method callback that delivers a GetQRcodeResult through getQRcodeCallBack.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.GetQRcodeResult;

/**
 * 函数名：获取二维码结果回调
 * 描述：获取二维码结果回调
 */
public interface OnGetQRcodeResult {
    void getQRcodeCallBack(GetQRcodeResult getQRcodeResult);
}
