/*
 * Collects a user's identity details, sends them to the CA server's acceptInfo endpoint as a
 * signed request, and on success moves on to SignRegisterActivity. submit builds an StsUserInfo
 * from the trimmed fields; acceptInfo turns it into a parameter map, adds a nonce and timestamp,
 * signs the sorted pairs with MD5 and subscribes to the call. The activity is also the listener
 * for STShield's untieEquipment: result code 1 stores the user info as JSON in the "stsUserInfo"
 * preference and closes, and code 406 opens a QR scanner whose result is sent to untieEquipment.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.MD5Util;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.TimeUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.base.CaBaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.CaResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.caserver.CARetrofitWrapper;
import com.iflytek.medicalassistant.net.caserver.CAService;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.LogUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

public class CertificateRegisterActivity extends MyBaseActivity implements OnApplyCertResult {

    private EditText edtRealName;
    private EditText edtRealID;
    private EditText edtPhoneNum;
    private EditText edtJobNum;
    private EditText edtOpenId;

    private LinearLayout ll_info;
    private TextView et_review;


    /**
     * Set in submit; it stays null until the confirm button has been pressed, and
     * applyCertCallBack stores an empty string in that case.
     */
    private StsUserInfo stsUserInfo;

    private CacheInfo cacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificate_register);

        edtRealName = findViewById(R.id.edt_real_name);
        edtRealID = findViewById(R.id.edt_real_id);
        edtPhoneNum = findViewById(R.id.edt_phone_num);
        edtJobNum = findViewById(R.id.edt_job_num);
        edtOpenId = findViewById(R.id.edt_open_id);

        ll_info = findViewById(R.id.ll_info);
        et_review = findViewById(R.id.et_review);

        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();


        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        stsUserInfo = new StsUserInfo();
        stsUserInfo.userName = edtRealName.getText().toString().trim();
        stsUserInfo.phoneNum = edtPhoneNum.getText().toString().trim();
        stsUserInfo.cardType = "00";
        stsUserInfo.cardNum = edtRealID.getText().toString().trim();
        stsUserInfo.jobNum = edtJobNum.getText().toString().trim();
        stsUserInfo.openId = edtOpenId.getText().toString().trim();

        // acceptInfo only starts the request. The next screen opens once the server accepts it.
        acceptInfo();
    }


    private void acceptInfo() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userName", stsUserInfo.userName);
        param.put("idCard", stsUserInfo.cardNum);
        param.put("phone", stsUserInfo.phoneNum);
        param.put("jobNum", stsUserInfo.jobNum);
        // The department parameter is filled from the open-id field.
        param.put("department", stsUserInfo.openId);
        param.put("appKey", "YOUR_CA_APP_KEY");
        // The nonce and timestamp make each signed request differ even when the user details
        // repeat.
        param.put("nonce", newNonce());
        param.put("time", String.valueOf(TimeUtils.getCurrentTimeInLong()));                       // 时间戳

        //对参数的键值对进行排序
        Object[] key = param.keySet().toArray();
        // Sorting fixes the order of the signed pairs regardless of HashMap iteration; all keys
        // are lower-case-first Strings, so the order is appKey, department, idCard, jobNum, nonce,
        // phone, time, userName.
        Arrays.sort(key);

        //md5生成签名
        String signature = "YOUR_CA_APP_SECRET";
        for (Object k : key) {
            Object value = param.get(k);
            signature += k + "=" + value + "&";
            // Every value is non-null here (trimmed field text, the nonce and the timestamp
            // string), so toString cannot fail.
            LogUtil.d("HashMap", value.toString());
        }
        // Drops the trailing '&' before hashing, so "...&userName=Li&" becomes "...&userName=Li";
        // the map is never empty, so the string always ends with one.
        signature = MD5Util.encode(signature.substring(0, signature.length() - 1));

        // Added only after hashing, so the signature is never part of its own input.
        param.put("signature", signature);

        CAService caService = CARetrofitWrapper.getInstance().getService();
        caService.acceptInfo(param)
                .compose(NetUtil.setThread())
                .subscribe(new CaBaseRetrofitObserver(CertificateRegisterActivity.this, false) {
                    @Override
                    protected void onSuccess(CaResult caResult) throws Exception {
                        // Finishing after the next screen opens keeps this form off the back
                        // stack.
                        startActivity(new Intent(CertificateRegisterActivity.this, SignRegisterActivity.class));

                        finish();
                    }

                    @Override
                    protected void onCodeError(CaResult caResult) throws Exception {
                        // A server-side error code gets a fixed failure message, while a network
                        // error shows the message the observer passes in.
                        BaseToast.showToastNotRepeat(CertificateRegisterActivity.this, "提交失败", 2000);
                    }

                    @Override
                    protected void onNetError(String s) throws Exception {
                        BaseToast.showToastNotRepeat(CertificateRegisterActivity.this, s, 2000);
                    }

                });
    }

    /**
     * Builds 16 decimal digits, each drawn from 0 to 9 by SecureRandom; leading zeros are kept
     * because the nonce is a string, not a number.
     */
    private static String newNonce() {
        SecureRandom random = new SecureRandom();
        StringBuilder nonce = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            nonce.append(random.nextInt(10));
        }
        return nonce.toString();
    }

    @Override
    public void applyCertCallBack(ApplyCertResult applyCertResult) {
        BaseToast.showToastNotRepeat(this, applyCertResult.resultMsg, 2000);
        // Code 1 saves the entered details for CertificateManagerActivity and closes; 406 starts
        // the QR scan instead, and any other code only shows the toast.
        if (applyCertResult.resultCode == 1) {

            String stsUserInfo = this.stsUserInfo != null ? new Gson().toJson(this.stsUserInfo) : "";
            PreferencesUtils.putString(getApplication(), "stsUserInfo", stsUserInfo);

            finish();
        } else if (applyCertResult.resultCode == 406) {
            // 跳转扫码
            Intent intent = new Intent(this, CaptureActivity.class);
            // The request code is not checked in onActivityResult, so any returning OK result is
            // treated as a scan.
            startActivityForResult(intent, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The scanner's text is read from the "qrCode" extra and passed on unchanged.
            String result = data.getStringExtra("qrCode");

            // This activity is the listener, so the outcome returns to applyCertCallBack and can
            // again lead to closing or to another scan.
            STShield.getInstance().untieEquipment(this, CacheUtil.getInstance().getDeviceId(), "YOUR_STS_APP_ID", "YOUR_STS_APP_KEY", result, this);

        } else {
            // Covers both a cancelled scan and an OK result with no intent data.
            BaseToast.showToastNotRepeat(this, "二维码识别或解析出错", 2000);
        }
    }
}
