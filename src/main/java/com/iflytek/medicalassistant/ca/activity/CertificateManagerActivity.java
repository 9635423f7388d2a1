/*
 * Settings screen for the certificate tied to this device: rows to fetch and view the certificate,
 * reset the PIN, set the signature image, set the key cache time and clear the certificate, plus a
 * switch for fingerprint use. Every library call goes through the STShield singleton with the
 * device id as the user id and this activity as the result listener. Of the five callbacks, only
 * getCertCallBack does anything, opening CertificateActivity with the returned certificate.
 * initData must run before initView, because the switch's starting state is read using userId.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.listener.OnFingerprintResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnPKCacheTimeResult;
import com.ixnetia.sts.listener.OnResetPinResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.widget.SwitchView;

public class CertificateManagerActivity extends MyBaseActivity implements View.OnClickListener, OnResetPinResult, OnFingerprintResult, OnGetCertResult, OnSignImgResult, OnPKCacheTimeResult {

    private LinearLayout registerLayout;
    private LinearLayout getCertificateLayout;
    private LinearLayout resetPinLayout;
    private LinearLayout signStyleLayout;
    private LinearLayout logoutLayout;
    private LinearLayout signTimeLayout;
    private SwitchView passwordSwitch;

    /**
     * Parsed in initData from the "stsUserInfo" preference that CertificateRegisterActivity writes
     * after a successful apply; it stays null when that preference was never written, since Gson
     * returns null for null input.
     */
    private StsUserInfo stsUserInfo;
    /**
     * The device id, not an account id, is what every STShield call here uses as the user
     * identifier.
     */
    private String userId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificate_manager);

        // Must come before initView, which passes userId to getFingerprintStatus.
        initData();

        initView();
    }

    private void initData() {
        final String stsUserInfoStr = PreferencesUtils.getString(getApplication(), "stsUserInfo");
        stsUserInfo = new Gson().fromJson(stsUserInfoStr, StsUserInfo.class);
        userId = CacheUtil.getInstance().getDeviceId();

    }

    private void initView() {

        registerLayout = findViewById(R.id.ll_register_certificate);
        getCertificateLayout = findViewById(R.id.ll_get_certificate);
        resetPinLayout = findViewById(R.id.ll_reset_pin);
        signStyleLayout = findViewById(R.id.ll_sign_style);
        logoutLayout = findViewById(R.id.ll_logout_certificate);
        signTimeLayout = findViewById(R.id.ll_sign_time);

        registerLayout.setOnClickListener(this);
        getCertificateLayout.setOnClickListener(this);
        resetPinLayout.setOnClickListener(this);
        signStyleLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        signTimeLayout.setOnClickListener(this);

        passwordSwitch = findViewById(R.id.sv_finger_password);
        // The starting position mirrors the library's stored fingerprint setting for this device
        // id.
        passwordSwitch.setOpened(STShield.getInstance().getFingerprintStatus(this, userId));
        passwordSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Passing true asks the library to enable fingerprint use; its outcome arrives in
                // openFingerprintCallBack.
                STShield.getInstance().openFingerprint(CertificateManagerActivity.this, userId, "YOUR_STS_APP_ID",
                        "YOUR_STS_APP_KEY", true, CertificateManagerActivity.this);
                // The switch is moved at once, without waiting for the library's result.
                passwordSwitch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                STShield.getInstance().openFingerprint(CertificateManagerActivity.this, userId, "YOUR_STS_APP_ID",
                        "YOUR_STS_APP_KEY", false, CertificateManagerActivity.this);
                passwordSwitch.toggleSwitch(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_register_certificate) {
            // Registering is not handled from this screen
        } else if (viewId == R.id.ll_get_certificate) {
            // The certificate comes back asynchronously through getCertCallBack, which opens the
            // detail screen.
            STShield.getInstance().getCert(CertificateManagerActivity.this, userId, "YOUR_STS_APP_ID", "YOUR_STS_APP_KEY", 1, CertificateManagerActivity.this);
        } else if (viewId == R.id.ll_reset_pin) {

            // PIN reset is done by opening PinRegisterActivity, which applies for a certificate
            // with a newly entered PIN.
            startActivity(new Intent(CertificateManagerActivity.this, PinRegisterActivity.class));

        } else if (viewId == R.id.ll_sign_style) {
            // The chosen signature image is reported to getSignImgCallBack.
            STShield.getInstance().setSignImgWithDrawingBoard(CertificateManagerActivity.this, userId, "YOUR_STS_APP_ID", "YOUR_STS_APP_KEY", 3, CertificateManagerActivity.this);
        } else if (viewId == R.id.ll_sign_time) {
            // The library reports the outcome to setPKCacheTimeCallBack.
            STShield.getInstance().setPKCacheTime(CertificateManagerActivity.this, userId, "YOUR_STS_APP_ID", "YOUR_STS_APP_KEY", "", CertificateManagerActivity.this);
        } else if (viewId == R.id.ll_logout_certificate) {
            // clearCert returns its result directly instead of through a listener; the toast shows
            // its message and the screen closes whatever the outcome.
            CommonResult commonResult = STShield.getInstance().clearCert(this, userId);
            BaseToast.showToastNotRepeat(CertificateManagerActivity.this, commonResult.resultMsg, 2000);
            finish();
        }
    }

    @Override
    public void getCertCallBack(GetCertResult getCertResult) {
        // Only result code 1 opens the detail screen; any other code ends here without feedback to
        // the user.
        if (getCertResult.resultCode == 1) {
            StsCertInfo stsCertInfo = getCertResult.stsCertInfo;
            Intent intent = new Intent(this, CertificateActivity.class);
            // CertificateActivity reads the certificate back with getSerializableExtra under this
            // same key.
            intent.putExtra("stsCertInfo", stsCertInfo);
            startActivity(intent);
        }
    }


    /**
     * This and the three callbacks below accept their results without acting on them.
     */
    @Override
    public void openFingerprintCallBack(CommonResult commonResult) {

    }

    @Override
    public void resetPinCallBack(CommonResult commonResult) {

    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {

    }


    @Override
    public void setPKCacheTimeCallBack(PKCacheResult pkCacheResult) {

    }
}
