/*
 * Requests a QR code once a certificate check reports 10503. It builds a string map and hands it
 * with certId and callback to CertApi.getQrcode. The map holds appKey, secretKey, the cached
 * unique id for certId, the SDK version, the fixed equipment type android, a device
 * identification, a random nonce and the current time. Any other check code is converted into a
 * GetQRcodeResult and given to callback.
 */
package com.ixnetia.sts;

import android.content.Context;

import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.listener.OnCheckCertListener;
import com.ixnetia.sts.listener.OnGetQRcodeResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 处理证书检测结果：证书已存在时请求二维码，否则回调检测结果
 */
class QrCodeRequestHandler implements OnCheckCertListener {

    final STShield shield;
    final String appKey;
    final String secretKey;
    final Context context;
    final String certId;
    final OnGetQRcodeResult callback;

    QrCodeRequestHandler(STShield shield, String appKey, String secretKey, Context context,
                         String certId, OnGetQRcodeResult callback) {
        this.shield = shield;
        this.appKey = appKey;
        this.secretKey = secretKey;
        this.context = context;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public void onCheckCertResult(CommonResult result) {
        if (result.resultCode == StsCodeTable.rtnCode_cert_exist) {
            // Unlike the update handlers, this map carries version and equipment_type but no user
            // name, phone number or ci entry.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("app_key", appKey);
            hashMap.put("secret_key", secretKey);
            hashMap.put("unique_id", StsCacheUtil.getUniqueId(context, certId));
            hashMap.put("version", StsConTable.sdk_version);
            hashMap.put("equipment_type", "android");
            hashMap.put("phone_info", StsBaseUtil.getDeviceIdentification(context));
            hashMap.put("nonce", StsBaseUtil.getRandomNumber());
            hashMap.put("time", String.valueOf(System.currentTimeMillis()));
            CertApi.getQrcode(context, certId, hashMap, callback);
        } else {
            // Only code and message are carried over, for example 10502 and its message when no
            // certificate exists.
            callback.getQRcodeCallBack(new GetQRcodeResult(result.resultCode, result.resultMsg));
        }
    }
}
