/*
 * Collects a user's name, ID number, bank card number and bank phone number, then verifies them
 * with a 6-character SMS code. The two buttons route to two server calls: the code button calls
 * CertApi.sendSmsCode, whose reply reaches onValidCodeResult. Confirm calls CertApi.verifyBank,
 * whose reply reaches onAuthResult. Both calls first run judgeInputInfo, which refreshes the
 * shared form fields that the request maps and onAuthResult read. On success the activity either
 * returns the uniqueMark to its caller or opens PersonalFaceActivity, depending on
 * startWithActivity.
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
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import java.util.HashMap;

/**
 * The activity is its own click listener, its own StsValidCodeListener for the SMS request and its
 * own StsAuthListener for bank verification, so every server reply comes back to this instance.
 */
public class PersonalBankActivity extends StsBaseActivity implements View.OnClickListener, StsValidCodeListener, StsAuthListener {

    /**
     * Chooses how the flow ends. True, which is also the default when the extra is absent, returns
     * a result to the caller. False chains to PersonalFaceActivity and reports cancellation
     * through CertApplyManager.
     */
    private boolean startWithActivity;
    private String appKey;
    private String secretKey;
    private StsUserInfo stsUserInfo;
    /**
     * These four values are only carried forward to PersonalFaceActivity when startWithActivity is
     * false; this screen does not use them otherwise.
     */
    private String useId;
    private String pin;
    private boolean biometricFlag;
    private String spi;

    private EditText etIdCardName;
    private EditText etIdCardNum;
    private EditText etBankCard;
    private EditText etPhoneNum;
    private EditText etValidCode;
    private StsValidCodeButton tvValidCode;
    private TextView btnConfirm;
    private TextView tvTitle;

    /**
     * Trimmed form values that every judgeInputInfo call overwrites. The request maps and
     * onAuthResult read them, so they hold what was typed at the last button press, not later
     * edits.
     */
    private String idCardName;
    private String idCardNum;
    private String bankCard;
    private String bankPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(com.ixnetia.sts.R.layout.sts_activity_personal_bank);

        startWithActivity = getIntent().getBooleanExtra("startWithActivity", true);
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        useId = getIntent().getStringExtra("useId");
        pin = getIntent().getStringExtra("pin");
        biometricFlag = getIntent().getBooleanExtra("biometricFlag", false);
        spi = getIntent().getStringExtra("spi");

        tvTitle = findViewById(com.ixnetia.sts.R.id.tv_title);
        etIdCardName = findViewById(com.ixnetia.sts.R.id.et_id_card_name);
        etIdCardNum = findViewById(com.ixnetia.sts.R.id.et_id_card_num);
        etBankCard = findViewById(com.ixnetia.sts.R.id.et_bank_card);
        etPhoneNum = findViewById(com.ixnetia.sts.R.id.et_phone_num);
        etValidCode = findViewById(com.ixnetia.sts.R.id.et_valid_code);
        tvValidCode = findViewById(com.ixnetia.sts.R.id.tv_valid_code);
        tvValidCode.setOnClickListener(this);
        findViewById(com.ixnetia.sts.R.id.iv_back).setOnClickListener(this);
        btnConfirm = findViewById(com.ixnetia.sts.R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);

        // stsUserInfo has to arrive with the intent. A name or ID number it already holds is shown
        // and locked, so the user can only verify against those values.
        if (!TextUtils.isEmpty(stsUserInfo.userName))
        {
            etIdCardName.setText(stsUserInfo.userName);
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsUserInfo.cardNum))
        {
            etIdCardNum.setText(stsUserInfo.cardNum);
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Colors are applied in onStart rather than onCreate, so a theme color changed in
        // StsCacheUtil takes effect each time the screen becomes visible again.
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);
        tvValidCode.setTextColor(themeColor);

        // A fresh drawable with the dp_4 corner radius gives the confirm button a rounded
        // background in the theme color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);
        btnConfirm.setBackground(gradientDrawable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            onBackPressed();
        }else if (id == R.id.tv_confirm){
            // The form fields are checked first, then the code. After trimming it must be exactly
            // 6 characters, so " 12345 " is rejected and "123456" passes; digits are not enforced.
            if (judgeInputInfo()){
                String validCode = etValidCode.getText().toString().trim();
                if (TextUtils.isEmpty(validCode) || validCode.length() != 6){
                    showToast("请输入6位数验证码！");
                }else{
                    HashMap<String,String> map = new HashMap<>();
                    map.put("app_key", appKey);
                    map.put("secret_key", secretKey);
                    map.put("user_name", idCardName);
                    map.put("id_card", idCardNum);
                    map.put("bank_card", bankCard);
                    map.put("phone", bankPhone);
                    map.put("verify_code", validCode);
                    map.put("version", StsConTable.sdk_version);
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                    map.put("equipment_type", "android");
                    map.put("nonce",StsBaseUtil.getRandomNumber());
                    map.put("time",String.valueOf(System.currentTimeMillis()));

                    // The server reply arrives in onAuthResult on this activity.
                    CertApi.verifyBank(this,map,this);
                }
            }
        }else if (id == R.id.tv_valid_code){
            if (judgeInputInfo()){
                // init() is also the reset used when sending fails in onValidCodeResult; start()
                // is only called after the server reports success.
                tvValidCode.init();

                HashMap<String,String> map = new HashMap<>();
                map.put("app_key", appKey);
                map.put("secret_key", secretKey);
                map.put("version", StsConTable.sdk_version);
                map.put("msg_type", "1");
                map.put("phone", bankPhone);
                map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                map.put("equipment_type", "android");
                map.put("nonce",StsBaseUtil.getRandomNumber());
                map.put("time",String.valueOf(System.currentTimeMillis()));
                // The server reply arrives in onValidCodeResult.
                CertApi.sendSmsCode(this,map,this);
            }
        }
    }

    /**
     * Checks the four fields in a fixed order and stops at the first empty one, showing only that
     * field's prompt. For example, with both name and bank card empty, only the name prompt
     * appears.
     */
    private boolean judgeInputInfo(){
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        bankCard = etBankCard.getText().toString().trim();
        bankPhone = etPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)){
            showToast("请输入真实姓名！");
            return false;
        }else if (TextUtils.isEmpty(idCardNum)){
            showToast("请输入身份证号！");
            return false;
        }else if (TextUtils.isEmpty(bankCard)){
            showToast("请输入银行卡号！");
            return false;
        }else if (TextUtils.isEmpty(bankPhone)){
            showToast("请输入银行预留手机号码！");
            return false;
        }
        return true;
    }

    @Override
    public void onValidCodeResult(int resultCode, String resultMsg) {
        // A resultCode of 1 is the only value treated as success. The server's message is shown in
        // every case.
        if (resultCode == 1){
            tvValidCode.start();
            etValidCode.requestFocus();
        }else{
            tvValidCode.init();
        }
        showToast(resultMsg);
    }

    @Override
    public void onAuthResult(int resultCode, String resultMsg, String uniqueMark) {
        if (resultCode == 1){
            // Fields locked in onCreate keep their values; only empty ones take what the user
            // typed. cardType becomes "00" only together with a user-typed ID number.
            if ( TextUtils.isEmpty(stsUserInfo.userName))
            {
                stsUserInfo.userName = idCardName;
            }
            if (TextUtils.isEmpty(stsUserInfo.cardNum))
            {
                stsUserInfo.cardType = "00";
                stsUserInfo.cardNum = idCardNum;
            }
            if (startWithActivity) {
                Intent intent = new Intent();
                intent.putExtra("uniqueMark", uniqueMark);
                intent.putExtra("stsUserInfo", stsUserInfo);
                setResult(RESULT_OK, intent);
            }else{
                // Chains to the face step with every extra received, plus this step's uniqueMark
                // as bankUniqueMark, which PersonalFaceActivity later sends as unique_mark.
                Intent intent = new Intent(this, PersonalFaceActivity.class);
                intent.putExtra("startWithActivity", false);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("useId", useId);
                intent.putExtra("pin", pin);
                intent.putExtra("biometricFlag", biometricFlag);
                intent.putExtra("spi", spi);
                intent.putExtra("bankUniqueMark",uniqueMark);
                startActivity(intent);
            }
            // The activity finishes in both branches, so Back from the face screen does not return
            // here.
            finish();
        }else{
            // On failure the screen stays open with the form intact, so the user can correct it
            // and retry.
            Toast.makeText(this,resultMsg,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (startWithActivity){
            setResult(RESULT_CANCELED);
        }else{
            // Outside result mode, the cancellation goes to the callback held by CertApplyManager,
            // which must be set before this screen runs.
            CertApplyManager.getInstance().userResultCallback.applyCertCallBack(new ApplyCertResult(StsCodeTable.rtnCode_canceled,"用户取消"));
        }

        finish();
    }
}
