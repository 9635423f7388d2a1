/*
 * Lets the user pick bank-card or face verification and launches that screen for a result. It then
 * forwards to PIN entry or applies for a personal certificate. Launch parameters are read in
 * onCreate. onActivityResult merges the verified identity fields into stsUserInfo before certApply
 * builds the request. Outcomes and cancellation are reported through CertApplyManager's
 * userResultCallback.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 个人认证类
 */
public class PersonalAuthActivity extends StsBaseActivity implements View.OnClickListener, NetworkCallback {

    private String appKey;
    private String secretKey;

    private StsUserInfo stsUserInfo;
    private String useId;

    /**
     * Both are optional. When spi is "1", a supplied pin skips the PIN screen and is stored as an
     * MD5 hash along with biometricFlag, which defaults to false.
     */
    private String pin;
    private boolean biometricFlag;
    private String spi;

    private TextView tvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_personal_auth);

        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        useId = getIntent().getStringExtra("useId");

        pin = getIntent().getStringExtra("pin");
        biometricFlag = getIntent().getBooleanExtra("biometricFlag", false);

        spi = getIntent().getStringExtra("spi");

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        int color = StsCacheUtil.getThemeColor(this);
        // Reapplied on every start so the title follows the cached theme color.
        tvTitle.setBackgroundColor(color);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_bank).setOnClickListener(this);
        findViewById(R.id.iv_face).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_bank) {
            intent = new Intent(this, PersonalBankActivity.class);
            intent.putExtra("startWithActivity", true);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("useId", useId);
            intent.putExtra("spi", spi);
            // Request codes 1 and 2 separate bank and face, but onActivityResult does not check
            // them, so both results are handled the same way.
            startActivityForResult(intent, 1);
        } else if (id == R.id.iv_face) {
            String faceLicenseID = StsCacheUtil.getFaceLicenseID(this);
            String faceLicenseFileName = StsCacheUtil.getFaceLicenseFileName(this);
            // Face verification needs both the license ID and the file name cached. If either is
            // empty, the caller receives code 10511 and this screen stays open.
            if (!TextUtils.isEmpty(faceLicenseID) && !TextUtils.isEmpty(faceLicenseFileName)) {
                intent = new Intent(this, PersonalFaceActivity.class);
                intent.putExtra("startWithActivity", true);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("useId", useId);
                intent.putExtra("spi", spi);
                startActivityForResult(intent, 2);
            } else {
                ApplyCertResult data = new ApplyCertResult(10511, "未初始化人脸识别参数");
                CertApplyManager.getInstance().userResultCallback.applyCertCallBack(data);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancelled child screen, is ignored and leaves
        // this screen open for another choice.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                StsUserInfo stsUserInfo = (StsUserInfo) data.getSerializableExtra("stsUserInfo");
                String uniqueMark = data.getStringExtra("uniqueMark");
                // Only name, card type and card number are copied from the returned info, so the
                // caller-supplied phone and extension fields are kept.
                if (stsUserInfo != null) {
                    this.stsUserInfo.userName = stsUserInfo.userName;
                    this.stsUserInfo.cardType = stsUserInfo.cardType;
                    this.stsUserInfo.cardNum = stsUserInfo.cardNum;
                }

                if ("1".equals(spi)) {
                    // With no pin, the PIN screen receives the uniqueMark and certType 10010, and
                    // this activity finishes without reporting a result.
                    if (TextUtils.isEmpty(pin)) {
                        Intent intent = new Intent(this, StsInputPinActivity.class);
                        intent.putExtra("stsUserInfo", this.stsUserInfo);
                        intent.putExtra("appKey", appKey);
                        intent.putExtra("secretKey", secretKey);
                        intent.putExtra("useId", useId);
                        intent.putExtra("certType", 10010);
                        intent.putExtra("uniqueMark", uniqueMark);
                        startActivity(intent);
                        finish();
                    } else {
                        // The pin is stored hashed and keyed by useId before the certificate
                        // request is sent.
                        StsCacheUtil.setPIN(this, useId, StsBaseUtil.getMd5Str(pin));
                        StsCacheUtil.setFingerprintFlag(this, useId, biometricFlag);
                        certApply(uniqueMark);
                    }
                } else {
                    certApply(uniqueMark);
                }
            } else {
                // RESULT_OK with no data reports rtnCode_sdk_data_error and closes the screen.
                ApplyCertResult resultData = new ApplyCertResult(StsCodeTable.rtnCode_sdk_data_error, "SDK内部数据传输错误");
                CertApplyManager.getInstance().userResultCallback.applyCertCallBack(resultData);
                finish();
            }
        }
    }

    /**
     * userName, cardType and cardNum are sent as they are; the remaining optional fields pass
     * through isNull. openId is sent as user_city and jobNum as user_email.
     */
    private void certApply(String uniqueMark) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "USER");
        params.put("user_name", stsUserInfo.userName);
        params.put("card_type", stsUserInfo.cardType);
        params.put("card_num", stsUserInfo.cardNum);
        params.put("phone_num", isNull(stsUserInfo.phoneNum));
        params.put("user_city", isNull(stsUserInfo.openId));
        params.put("user_email", isNull(stsUserInfo.jobNum));
        params.put("cert_ext2", isNull(stsUserInfo.certExt2));
        params.put("cert_ext3", isNull(stsUserInfo.certExt3));
        params.put("cert_ext4", isNull(stsUserInfo.certExt4));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        params.put("version", StsConTable.sdk_version);
        params.put("equipment_type", "android");
        params.put("unique_mark", uniqueMark);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("ci", "a");

        CertApi.applyCert(this, useId, params, this);
    }

    @Override
    public void onNetworkSuccess(int resultCode, String resultMsg) {
        applyCompelet(resultCode, resultMsg);
    }

    @Override
    public void onNetworkFailure(int resultCode, String resultMsg) {
        applyCompelet(resultCode, resultMsg);
    }

    /**
     * Both network callbacks end here. The result carries the server's code and message plus
     * whatever certificates are cached for useId.
     */
    private void applyCompelet(int resultCode, String resultMsg) {
        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this, useId);

        ApplyCertResult data = new ApplyCertResult(resultCode, resultMsg, encCert, signCert, signCertInfo, stsUserInfo);
        CertApplyManager.getInstance().userResultCallback.applyCertCallBack(data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back navigation reports rtnCode_canceled with no certificate data.
        ApplyCertResult data = new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消");
        CertApplyManager.getInstance().userResultCallback.applyCertCallBack(data);
        finish();
    }
}
