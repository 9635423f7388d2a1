/*
 * Collects enterprise and legal-person details, requests an SMS code for the bank-reserved phone,
 * and submits everything for verification. On success it either hands off to the PIN-entry screen
 * or requests an enterprise certificate directly. Launch parameters are read from the Intent in
 * onCreate, and the form is prefilled from stsCompanyInfo. judgeInputInfo copies the trimmed input
 * into the string fields, which both click branches and onAuthResult later read. Network outcomes
 * and cancellation are reported through CertApplyManager's companyResultCallback, after which the
 * activity finishes.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.action.CertApplyManager;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import java.util.HashMap;

/**
 * 企业认证类
 */
public class CompanyAuthActivity extends StsBaseActivity implements View.OnClickListener, StsAuthListener, NetworkCallback, StsValidCodeListener {

    /**
     * Both keys come from the launching Intent and are sent with every request built in this
     * class.
     */
    private String appKey;
    private String secretKey;

    /**
     * Read from the Intent and dereferenced in initView, so the launcher must supply it. Its
     * prefilled values lock the matching fields. After verification it is overwritten with the
     * verified values and carried into the PIN screen or the certificate request and the final
     * result.
     */
    private StsCompanyInfo stsCompanyInfo;
    /**
     * Keys the cached certificates read in applyCompelet and is passed to applyCert.
     */
    private String useId;

    /**
     * Only the value "1" routes to the PIN screen after verification; any other value, including
     * null, applies for the certificate directly.
     */
    private String spi;

    private TextView tvTitle;
    private EditText etCompanyName;
    private EditText etCompanyNum;
    private EditText etIdCardName;
    private EditText etIdCardNum;
    private EditText etBankCard;
    private EditText etPhoneNum;
    private EditText etValidCode;
    private StsValidCodeButton tvValidCode;
    private TextView btnConfirm;

    /**
     * Trimmed snapshots of the form, refreshed by every judgeInputInfo call, so onAuthResult sees
     * the values from the last validated submission.
     */
    private String companyName;
    private String companyNum;
    private String idCardName;
    private String idCardNum;
    private String bankCard;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_company_auth);

        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsCompanyInfo = (StsCompanyInfo) getIntent().getSerializableExtra("stsCompanyInfo");
        useId = getIntent().getStringExtra("useId");

        spi = getIntent().getStringExtra("spi");

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the theme color is reapplied whenever the screen becomes visible
        // again.
        int color = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(color);
        tvValidCode.setTextColor(color);

        // A new drawable gives the confirm button corners of dp_4 radius filled with the theme
        // color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(color);
        btnConfirm.setBackground(gradientDrawable);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        etCompanyName = findViewById(R.id.et_company_name);
        etCompanyNum = findViewById(R.id.et_company_num);
        etIdCardName = findViewById(R.id.et_id_card_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        etBankCard = findViewById(R.id.et_bank_card);
        etPhoneNum = findViewById(R.id.et_phone_num);
        etValidCode = findViewById(R.id.et_valid_code);

        findViewById(R.id.iv_back).setOnClickListener(this);

        tvValidCode = findViewById(R.id.tv_valid_code);
        tvValidCode.setOnClickListener(this);

        btnConfirm = findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);

        // A non-empty prefilled value is shown and its field disabled so it cannot be edited; an
        // empty one leaves the field editable. Bank card and phone are never prefilled.
        if (!TextUtils.isEmpty(stsCompanyInfo.companyName)) {
            etCompanyName.setText(stsCompanyInfo.companyName);
            etCompanyName.setEnabled(false);
            etCompanyName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.companyNo)) {
            etCompanyNum.setText(stsCompanyInfo.companyNo);
            etCompanyNum.setEnabled(false);
            etCompanyNum.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.userName)) {
            etIdCardName.setText(stsCompanyInfo.userName);
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.cardNum)) {
            etIdCardNum.setText(stsCompanyInfo.cardNum);
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_valid_code) {
            // Validation must run first because phoneNum is only set by judgeInputInfo, so all six
            // fields must be filled even just to request a code.
            if (judgeInputInfo()) {
                // Resets the button before the request; the countdown only starts in
                // onValidCodeResult when the send succeeds.
                tvValidCode.init();
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", appKey);
                params.put("secret_key", secretKey);
                params.put("version", StsConTable.sdk_version);
                params.put("msg_type", "2");
                params.put("phone", phoneNum);
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                params.put("equipment_type", "android");
                params.put("nonce", StsBaseUtil.getRandomNumber());
                // The nonce and the millisecond timestamp are regenerated for each request.
                params.put("time", String.valueOf(System.currentTimeMillis()));

                CertApi.sendSmsCode(this, params, this);
            }
        } else if (id == R.id.tv_confirm) {
            if (judgeInputInfo()) {
                String validCode = etValidCode.getText().toString().trim();
                // The code must be exactly six characters after trimming, so "12345" or "1234567"
                // both produce the toast; digits are not checked.
                if (!TextUtils.isEmpty(validCode) && validCode.length() == 6) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("app_key", appKey);
                    params.put("secret_key", secretKey);
                    params.put("ent_name", companyName);
                    params.put("szhyh", companyNum);
                    params.put("user_name", idCardName);
                    params.put("id_card", idCardNum);
                    params.put("bank_card", bankCard);
                    params.put("phone", phoneNum);
                    params.put("verify_code", validCode);
                    params.put("version", StsConTable.sdk_version);
                    params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                    params.put("equipment_type", "android");
                    params.put("nonce", StsBaseUtil.getRandomNumber());
                    params.put("time", String.valueOf(System.currentTimeMillis()));

                    CertApi.verifyEntAndBank(this, params, this);
                } else {
                    showToast("请输入6位数验证码！");
                }
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing a single toast.
     * It returns true only when all six are non-empty. The SMS code is not checked here.
     */
    private boolean judgeInputInfo() {
        companyName = etCompanyName.getText().toString().trim();
        companyNum = etCompanyNum.getText().toString().trim();
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        bankCard = etBankCard.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(companyName)) {
            showToast("请输入企业名称！");
            return false;
        }
        if (TextUtils.isEmpty(companyNum)) {
            showToast("请输入统一社会信用代码！");
            return false;
        }
        if (TextUtils.isEmpty(idCardName)) {
            showToast("请输入真实姓名！");
            return false;
        }
        if (TextUtils.isEmpty(idCardNum)) {
            showToast("请输入身份证号！");
            return false;
        }
        if (TextUtils.isEmpty(bankCard)) {
            showToast("请输入银行卡号！");
            return false;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            showToast("请输入银行预留手机号码！");
            return false;
        }
        return true;
    }

    @Override
    public void onValidCodeResult(int resultCode, String resultMsg) {
        // Code 1 means the SMS was sent: the countdown starts and focus moves to the code field.
        // Any other code resets the button so the user can retry. The message is shown in both
        // cases.
        if (resultCode == 1) {
            tvValidCode.start();
            etValidCode.requestFocus();
        } else {
            tvValidCode.init();
        }
        showToast(resultMsg);
    }

    @Override
    public void onAuthResult(int resultCode, String resultMsg, String uniqueMark) {
        // Only code 1 proceeds. Any other code shows the message in a long toast and keeps the
        // screen open for correction.
        if (resultCode == 1) {
            // 证书按已核验的信息申请（含设置PIN码的一步）
            stsCompanyInfo.companyName = companyName;
            stsCompanyInfo.companyNo = companyNum;
            stsCompanyInfo.userName = idCardName;
            stsCompanyInfo.cardNum = idCardNum;
            // On this path the uniqueMark from verification and certType 10011 go to the PIN
            // screen, and this screen reports no result itself.
            if ("1".equals(spi)) {
                Intent intent = new Intent(this, StsInputPinActivity.class);
                intent.putExtra("stsCompanyInfo", stsCompanyInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", 10011);
                intent.putExtra("uniqueMark", uniqueMark);
                startActivity(intent);
            } else {
                // The certificate request is built from stsCompanyInfo. Phone, email and extension
                // fields come from the caller's object, not from this form, and optional fields
                // pass through isNull.
                HashMap<String, String> params = new HashMap<>();
                params.put("app_key", appKey);
                params.put("secret_key", secretKey);
                params.put("cert_category", "ENT");
                // The company name, not the person's name, is sent as user_name.
                params.put("user_name", stsCompanyInfo.companyName);
                params.put("ent_register_no", isNull(stsCompanyInfo.companyNo));
                params.put("legal_person", isNull(stsCompanyInfo.userName));
                params.put("card_num", isNull(stsCompanyInfo.cardNum));
                params.put("phone_num", isNull(stsCompanyInfo.phoneNum));
                params.put("user_email", isNull(stsCompanyInfo.userEmail));
                params.put("cert_ext2", isNull(stsCompanyInfo.certExt2));
                params.put("cert_ext3", isNull(stsCompanyInfo.certExt3));
                params.put("cert_ext4", isNull(stsCompanyInfo.certExt4));
                params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                params.put("version", StsConTable.sdk_version);
                params.put("equipment_type", "android");
                params.put("unique_mark", uniqueMark);
                params.put("nonce", StsBaseUtil.getRandomNumber());
                params.put("time", String.valueOf(System.currentTimeMillis()));
                params.put("ci", "a");
                CertApi.applyCert(this, useId, params, this);
            }
            finish();
        } else {
            Toast.makeText(this, resultMsg, Toast.LENGTH_LONG).show();
        }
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
     * Both network callbacks end here, so the caller gets one result. It holds the server's code
     * and message plus whatever certificates the cache holds for useId.
     */
    private void applyCompelet(int resultCode, String resultMsg) {
        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this, useId);

        ApplyCertResult data = new ApplyCertResult(resultCode, resultMsg, encCert, signCert, signCertInfo, stsCompanyInfo);
        // The singleton's companyResultCallback is used directly, so it must be set before this
        // activity is launched.
        CertApplyManager.getInstance().companyResultCallback.applyCertCallBack(data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back arrow and system back both end here, reporting rtnCode_canceled with no
        // certificate data.
        ApplyCertResult data = new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消");
        CertApplyManager.getInstance().companyResultCallback.applyCertCallBack(data);
        finish();
    }
}
