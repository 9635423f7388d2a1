/*
 * Asks for a PIN twice, enabling the confirm button only while both fields are non-empty and
 * showing each field's clear button and coloured underline according to its focus and content. On
 * confirm, the two trimmed entries must match; submit then reads the user info as JSON from the
 * launching intent's "stsUserInfo" extra and calls STShield's applyPersonalCertWithPIN with the
 * PIN. The result comes back to applyCertCallBack, which shows its message and opens
 * SignRegisterActivity when a certificate was issued or already exists. Views are injected by
 * ButterKnife, so bind must run before initView touches them.
 */
package com.iflytek.medicalassistant.ca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnetia.sts.STShield;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class PinRegisterActivity extends MyBaseActivity implements OnApplyCertResult {


    /**
     * First PIN entry; loginPassword below holds the confirmation entry.
     */
    @BindView(R.id.et_pin)
    EditText loginAccount;

    @BindView(R.id.login_delete_layout)
    LinearLayout deleteLayout;

    @BindView(R.id.et_confirm_pin)
    EditText loginPassword;

    @BindView(R.id.login_password_delete_layout)
    LinearLayout passwordDeleteLayout;

    @BindView(R.id.login_btn)
    Button loginBtn;

    @BindView(R.id.line_img)
    View lineImg;

    @BindView(R.id.pwd_line)
    View pwdLine;

    /**
     * Filled in submit from the intent extra and handed to the library with the PIN.
     */
    private StsUserInfo stsUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_register);
        // Binding sets the views and the click handlers; it must precede initView, or every field
        // there would be null.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        deleteLayout.setVisibility(View.GONE);
        passwordDeleteLayout.setVisibility(View.GONE);
        // Setting a click listener makes an Android view clickable, so this has to run after bind
        // to start the button disabled.
        loginBtn.setClickable(false);
        //初始化账号
        loginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                // Uses isFocused, which matches the boolean argument for this view.
                if (loginAccount.isFocused()) {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
                    if (loginAccount.getText().length() > 0) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                    }
                } else {
                    deleteLayout.setVisibility(View.GONE);
                    // On losing focus the underline goes back to grey only when the field is
                    // blank; typed text keeps it blue.
                    if (StringUtils.isBlank(loginAccount.getText().toString())) {
                        lineImg.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });

        loginAccount.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Like the confirmation field, this watcher calls isBtnClick, so the button is
            // re-evaluated whenever either field is edited.
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });

        //初始化密码
        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (loginPassword.isFocused()) {
                    pwdLine.setBackgroundResource(R.color.home_bg_blue);
                    if (loginPassword.getText().length() > 0) {
                        passwordDeleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        passwordDeleteLayout.setVisibility(View.GONE);
                    }
                } else {
                    passwordDeleteLayout.setVisibility(View.GONE);
                    if (StringUtils.isBlank(loginPassword.getText().toString())) {
                        pwdLine.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear button; any text shows it and marks the underline
                // blue even without focus.
                if (editable.length() <= 0) {
                    passwordDeleteLayout.setVisibility(View.GONE);
                } else {
                    pwdLine.setBackgroundResource(R.color.home_bg_blue);
                    passwordDeleteLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });
    }


    /**
     * The button is enabled only when both fields are non-empty; the text colour is white in both
     * branches, so only the background and clickability change.
     */
    private void isBtnClick() {
        //验证密码和账号不能为空
        if (loginAccount.length() > 0 && loginPassword.getText().length() > 0) {
            loginBtn.setTextColor(getResources().getColor(R.color.white));
            loginBtn.setBackgroundResource(R.drawable.login_btn_bg);
            loginBtn.setClickable(true);
        } else {
            loginBtn.setTextColor(getResources().getColor(R.color.white));
            loginBtn.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
            loginBtn.setClickable(false);
        }

    }


    @OnClick(R.id.login_delete_layout)
    public void pinDeleteClick() {
        // Clearing the text fires afterTextChanged, which hides the clear button and re-runs
        // isBtnClick, disabling confirm.
        loginAccount.setText("");
    }

    @OnClick(R.id.login_password_delete_layout)
    public void pinConfirmDeleteClick() {
        loginPassword.setText("");
    }

    private void submit() {
        Intent intent = getIntent();
        // The user info comes from this intent's extra as JSON, not from the preferences entry of
        // the same name.
        String userInfo = intent.getStringExtra("stsUserInfo");
        stsUserInfo = new Gson().fromJson(userInfo, StsUserInfo.class);

        // The confirmation field is sent as the PIN; clickConfirm has already checked that it
        // equals the first entry after trimming. The outcome arrives in applyCertCallBack.
        STShield.getInstance().applyPersonalCertWithPIN(this, CacheUtil.getInstance().getDeviceId(), "YOUR_STS_APP_ID", "YOUR_STS_APP_KEY", loginPassword.getText().toString().trim(), false, stsUserInfo, PinRegisterActivity.this);
    }


    @Override
    public void applyCertCallBack(ApplyCertResult applyCertResult) {

        // Logs the message and code run together, with no separator.
        LogUtil.d("CA", applyCertResult.resultMsg + applyCertResult.resultCode);

        BaseToast.showToastNotRepeat(this, applyCertResult.resultMsg, 2000);

        // SignRegisterActivity opens only when a certificate is held (issued now or already
        // present), and this screen stays on the back stack.
        if (applyCertResult.resultCode == StsCodeTable.rtnCode_success || applyCertResult.resultCode == StsCodeTable.rtnCode_cert_exist) {
            Intent intent = new Intent();
            intent.setClass(PinRegisterActivity.this, SignRegisterActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.login_btn)
    public void clickConfirm() {
        // Both entries are trimmed before comparing, so "1234 " and "1234" match and "1234" is
        // what gets sent; a mismatch shows a toast and sends nothing.
        if (StringUtils.isEquals(loginAccount.getText().toString().trim(), loginPassword.getText().toString().trim())) {
            submit();
        } else {
            BaseToast.showToastNotRepeat(this, "两次密码输入不一致", 2000);

        }
    }

}
