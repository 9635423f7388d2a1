/*
 * Drives a multi-step PIN reset flow whose current step is a status number cached per useId.
 * refreshView reads that status and shows one of three panels (application form, review refresh,
 * verification code entry), or at status 4 opens StsResetPinActivity and closes itself. Each
 * button sends a request through CertApi with this activity as the callback. Both the success and
 * the failure callback call refreshView again, so the screen always follows whatever status the
 * cache holds after a call.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.callback.CertApi;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsToastUtil;

import java.util.HashMap;

public class ResetApplyActivity extends StsBaseActivity implements NetworkCallback, View.OnClickListener {

    private TextView tvTitle;
    /**
     * Selects which of the three info objects supplies the identity fields of the reset
     * application.
     */
    private int certType;
    private StsUserInfo stsUserInfo;
    private StsCompanyInfo stsCompanyInfo;
    private StsVHInfo stsVHInfo;
    private String appKey;
    private String secretKey;
    private String useId;
    /**
     * These three panels are the step views; refreshView makes at most one of them visible.
     */
    private RelativeLayout rlApply;
    private RelativeLayout rlRefresh;
    private LinearLayout rlValidCode;
    private TextView btnMakeSure;
    private TextView btnRefreshResetStatus;
    private EditText etPhoneNum;
    private EditText etValidCode;
    private TextView btnValidCodeOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_apply_reset);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        // Defaults to 10010 when the extra is absent, which sends onClick down the stsUserInfo
        // branch.
        certType = getIntent().getIntExtra("certType",10010);
        // All three info objects are read without checks, and getSerializableExtra yields null for
        // a missing extra; onClick dereferences only the one matching certType.
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        stsCompanyInfo = (StsCompanyInfo) getIntent().getSerializableExtra("stsCompanyInfo");
        stsVHInfo = (StsVHInfo) getIntent().getSerializableExtra("stsVHInfo");
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        // useId keys every cache lookup here (status, unique id, reset id, sign certificate) and
        // is also passed to each CertApi call.
        useId = getIntent().getStringExtra("useId");

        rlApply = (RelativeLayout) findViewById(R.id.rl_apply);
        rlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        rlValidCode = (LinearLayout) findViewById(R.id.rl_valid_code);
        btnMakeSure = (TextView) findViewById(R.id.btn_make_sure_and_apply);
        btnMakeSure.setOnClickListener(this);
        btnRefreshResetStatus = (TextView) findViewById(R.id.btn_refresh_reset_status);
        btnRefreshResetStatus.setOnClickListener(this);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        etValidCode = (EditText) findViewById(R.id.et_valid_code);
        btnValidCodeOk = (TextView) findViewById(R.id.btn_valid_code_ok);
        btnValidCodeOk.setOnClickListener(this);

        // Chooses the first panel from the cached status; at status 4 the activity finishes before
        // the user sees it.
        refreshView();

    }

    /**
     * Statuses 1 to 3 each show one panel and hide the other two. Any value other than 1 to 4
     * changes nothing, so visibility stays as the layout or the last call left it. Calling this
     * after each network reply is how the screen advances.
     */
    private void refreshView() {
        int resetApplyStatus = StsCacheUtil.getResetApplyStatus(this,useId);
        if(resetApplyStatus==1){
            tvTitle.setText(getResources().getString(R.string.activity_apply_reset_title));
            rlApply.setVisibility(View.VISIBLE);
            rlRefresh.setVisibility(View.GONE);
            rlValidCode.setVisibility(View.GONE);
        }else if(resetApplyStatus==2){
            tvTitle.setText(getResources().getString(R.string.activity_reset_review_title));
            rlApply.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.VISIBLE);
            rlValidCode.setVisibility(View.GONE);
        }else if(resetApplyStatus==3){
            tvTitle.setText(getResources().getString(R.string.activity_reset_valid_code_title));
            rlApply.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
            rlValidCode.setVisibility(View.VISIBLE);

            StsCertInfo signCertInfo = StsCacheUtil.getSignCertInfo(this, useId);
            // The phone field is prefilled from the sign certificate's subject ST value only when
            // a certificate is cached for this useId.
            if (signCertInfo!=null){
                etPhoneNum.setText(signCertInfo.subjectDN.ST);
            }
        }else if(resetApplyStatus==4){
            Intent intent = new Intent(this, StsResetPinActivity.class);
            intent.putExtra("useId",useId);
            startActivity(intent);
            // Finishing keeps this screen off the back stack, so leaving the PIN screen does not
            // return here.
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has started finishing the activity. Dropping status 3 back to 1 means
        // the next visit opens at the application form instead of the code entry.
        if(StsCacheUtil.getResetApplyStatus(this,useId)==3){
            StsCacheUtil.setResetApplyStatus(this,useId,1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_make_sure_and_apply) {
                //提交重置申请
                HashMap<String, String> mapResetPassword = new HashMap<>();
                // Every request in this method carries app_key, secret_key, unique_id, phone_info,
                // nonce and a millisecond time. Only the step-specific keys differ.
                mapResetPassword.put("app_key", appKey);
                mapResetPassword.put("secret_key", secretKey);
                mapResetPassword.put("unique_id", StsCacheUtil.getUniqueId(ResetApplyActivity.this, useId));
                //添加信息到请求参数
                if (certType == 10010) {
                    mapResetPassword.put("user_name", stsUserInfo.userName);
                    mapResetPassword.put("card_type", stsUserInfo.cardType);
                    mapResetPassword.put("card_num", stsUserInfo.cardNum);
                    mapResetPassword.put("phone_num", stsUserInfo.phoneNum);
                } else if (certType == 10011) {
                    mapResetPassword.put("user_name", stsCompanyInfo.companyName);
                    mapResetPassword.put("ent_register_no", stsCompanyInfo.companyNo);
                }else{
                    mapResetPassword.put("user_name", stsVHInfo.userName);
                }
                mapResetPassword.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                mapResetPassword.put("nonce", StsBaseUtil.getRandomNumber());
                mapResetPassword.put("time", String.valueOf(System.currentTimeMillis()));
                // The reply arrives in onNetworkSuccess or onNetworkFailure of this activity.
                CertApi.resetPassword(this, useId, mapResetPassword, this);

        } else if (id == R.id.btn_refresh_reset_status) {
                //刷新重置PIN码状态
                HashMap<String, String> mapRefresh = new HashMap<>();
                mapRefresh.put("app_key", appKey);
                mapRefresh.put("secret_key", secretKey);
                mapRefresh.put("unique_id", StsCacheUtil.getUniqueId(ResetApplyActivity.this, useId));
                // unique_reset is read from the cache, so the status refresh and the code
                // confirmation both depend on a value already stored for this useId.
                mapRefresh.put("unique_reset", StsCacheUtil.getUniqueReset(ResetApplyActivity.this, useId));
                mapRefresh.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                mapRefresh.put("nonce", StsBaseUtil.getRandomNumber());
                mapRefresh.put("time", String.valueOf(System.currentTimeMillis()));
                CertApi.passwordResetResult(this, useId, mapRefresh, this);
        } else if (id == R.id.btn_valid_code_ok) {
                //提交验证码确认

                String validCode = etValidCode.getText().toString().trim();

                // Input that is empty after trimming shows a toast and sends no request.
                if (TextUtils.isEmpty(validCode)) {
                    StsToastUtil.showToastLongTime(this, "请输入验证码");
                    return;
                }

                HashMap<String, String> mapValidCode = new HashMap<>();
                mapValidCode.put("app_key", appKey);
                mapValidCode.put("secret_key", secretKey);
                mapValidCode.put("unique_id", StsCacheUtil.getUniqueId(ResetApplyActivity.this, useId));
                mapValidCode.put("unique_reset", StsCacheUtil.getUniqueReset(ResetApplyActivity.this, useId));
                mapValidCode.put("verify_code", validCode);
                mapValidCode.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                mapValidCode.put("nonce", StsBaseUtil.getRandomNumber());
                mapValidCode.put("time", String.valueOf(System.currentTimeMillis()));
                CertApi.passwordResetResult2(this, useId, mapValidCode, this);

        }


    }

    @Override
    public void onNetworkFailure(int code, String errMsg) {
        // The view is rebuilt even on failure, so it matches the cached status rather than staying
        // on a stale panel.
        showToast(errMsg);
        refreshView();
    }

    @Override
    public void onNetworkSuccess(int code, String cert) {
        // code and cert are ignored; the next panel is decided only by the cached status.
        refreshView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a theme colour changed while this screen was in the background
        // is applied on return.
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);
        //设置点击事件的背景

        GradientDrawable gradientDrawable = new GradientDrawable();
        // One drawable instance backs all three buttons, so they share the same corner radius and
        // theme colour.
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);
        btnMakeSure.setBackground(gradientDrawable);
        btnRefreshResetStatus.setBackground(gradientDrawable);
        btnValidCodeOk.setBackground(gradientDrawable);
    }
}
