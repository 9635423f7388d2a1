/*
 * Runs a password-reset screen: the user enters phone number, job number and name, requests a
 * verification code, then types the code and a new password. Focus and text listeners on each
 * field update underline colours, clear buttons and three password-rule indicators, and every text
 * change re-checks whether Next may be clicked. Requesting a code first fetches system info
 * through UserIPRetrofitWrapper and stores the first entry, then asks for the code and starts a
 * 60-second countdown on a shared java.util.Timer. Next sends a verification call and, only if it
 * succeeds, a reset call; any server code error re-enables the locked fields.
 */
package com.iflytek.medicalassistant.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 找回密码页，先获取验证码，然后输入新密码
 */
public class ResetPasswordActivity extends MyBaseLocationActivity {

    /**
     * Views bound by ButterKnife in onCreate; each input has an underline view (line_*), and
     * phone, name, job number and new password also have a clear-button layout shown only while
     * the field holds text.
     */
    @BindView(R.id.phone)
    HWEditText phone;
    @BindView(R.id.name)
    HWEditText name;
    @BindView(R.id.jobNumber)
    HWEditText jobNumber;
    @BindView(R.id.code)
    HWEditText code;
    @BindView(R.id.newPassword)
    HWEditText newPassword;
    @BindView(R.id.Next_btn)
    Button NextBtn;
    @BindView(R.id.codeTimeText)
    TextView codeTimeText;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.restore_back_layout)
    LinearLayout backLayout;
    @BindView(R.id.line_phone)
    View line_phone;
    @BindView(R.id.line_name)
    View line_name;
    @BindView(R.id.line_job_number)
    View line_job_number;
    @BindView(R.id.line_code)
    View line_code;
    @BindView(R.id.line_new_pwd)
    View line_new_pwd;
    @BindView(R.id.delete_phone_layout)
    LinearLayout deletePhoneLinearLayout;
    @BindView(R.id.delete_name_layout)
    LinearLayout deleteNameLinearLayout;
    @BindView(R.id.delete_job_number_layout)
    LinearLayout deleteJobNumberLinearLayout;
    @BindView(R.id.delete_new_password_layout)
    LinearLayout deleteNewPasswordLinearLayout;
    /**
     * These three icon and text pairs show the password rules (no spaces, length, character mix);
     * only the newPassword text watcher sets them.
     */
    @BindView(R.id.iv_isFitSpace)
    ImageView ivIsFitSpace;
    @BindView(R.id.iv_isFitLength)
    ImageView ivIsFitLength;
    @BindView(R.id.iv_isFitType)
    ImageView ivIsFitType;
    @BindView(R.id.tv_isFitSpace)
    TextView tvIsFitSpace;
    @BindView(R.id.tv_isFitLength)
    TextView tvIsFitLength;
    @BindView(R.id.tv_isFitType)
    TextView tvIsFitType;
    @BindView(R.id.password_layout)
    LinearLayout passwordEyeslayout;
    @BindView(R.id.iv_reset_password_eye)
    ImageView passwordEyes;
    /**
     * Drives the code countdown; getIdentifyingCode replaces it with a new Timer because a
     * cancelled java.util.Timer cannot schedule further tasks, and restartTimer and onDestroy
     * cancel it.
     */
    private Timer timer;
    /**
     * Seconds left on the countdown, reset to 60 before each start and decremented once per second
     * on the UI thread.
     */
    private int recLen = 60;
    /**
     * Results of the last password-rule check; all three must be true for isBtnClick to enable
     * Next, they start false, and they change only when newPassword's text changes.
     */
    private boolean flagOfSpace = false;
    private boolean flagOfLength = false;
    private boolean flagOfType = false;
    /**
     * Whether the new password is shown as plain text; flipped by the eye button.
     */
    private boolean isDisplayPassword = false;

    /**
     * Starts this screen from any context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Binding must come before the setClickable call below: registering the @OnClick listener
        // makes the button clickable, so disabling it afterwards keeps Next inactive until
        // isBtnClick enables it.
        ButterKnife.bind(this);
        // From API 21 the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        timer = new Timer();
        NextBtn.setClickable(false);
        initEditText();
        // The code field stays disabled until a get-code tap passes its checks.
        code.setEnabled(false);
    }

    /**
     * Wires focus and text listeners for every input, the clear buttons and the get-code tap.
     * Focus listeners turn the underline blue while focused and revert it to the neutral colour on
     * blur only when the field is blank; text watchers toggle the clear button and call isBtnClick
     * so the Next state follows every edit.
     */
    private void initEditText() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads isFocused rather than the hasFocus argument; on blur the clear button is
                // hidden even if text remains.
                if (!phone.isFocused()) {
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                    if (StringUtils.isBlank(phone.getText().toString())) {
                        line_phone.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    line_phone.setBackgroundResource(R.color.home_bg_blue);
                    // On focus the clear button appears only if there is text to clear.
                    if (phone.getText().length() <= 0) {
                        deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        deletePhoneLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone field keeps whatever underline colour it had; only non-empty text
                // forces blue.
                if (s.length() <= 0) {
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    line_phone.setBackgroundResource(R.color.home_bg_blue);
                    deletePhoneLinearLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!name.isFocused()) {
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                    if (StringUtils.isBlank(name.getText().toString())) {
                        line_name.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    line_name.setBackgroundResource(R.color.home_bg_blue);
                    if (name.getText().length() <= 0) {
                        deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        deleteNameLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the phone watcher, the name underline turns blue even when the text
                // becomes empty.
                line_name.setBackgroundResource(R.color.home_bg_blue);
                if (s.length() <= 0) {
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    deleteNameLinearLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });

        jobNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!jobNumber.isFocused()) {
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                    if (StringUtils.isBlank(jobNumber.getText().toString())) {
                        line_job_number.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    line_job_number.setBackgroundResource(R.color.home_bg_blue);
                    if (jobNumber.getText().length() <= 0) {
                        deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                    } else {
                        deleteJobNumberLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        jobNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0) {
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    line_job_number.setBackgroundResource(R.color.home_bg_blue);
                    deleteJobNumberLinearLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });

        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The code and new-password focus listeners only handle the underline colour;
                // neither touches a clear button.
                if (!code.isFocused()) {
                    if (StringUtils.isBlank(code.getText().toString())) {
                        line_code.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    line_code.setBackgroundResource(R.color.home_bg_blue);
                }
            }
        });

        code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty code leaves the underline as is, but isBtnClick still runs, so clearing
                // the code disables Next.
                if (s.length() > 0) {
                    line_code.setBackgroundResource(R.color.home_bg_blue);
                }
                isBtnClick();
            }
        });

        newPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!newPassword.isFocused()) {
                    if (StringUtils.isBlank(newPassword.getText().toString())) {
                        line_new_pwd.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    line_new_pwd.setBackgroundResource(R.color.home_bg_blue);
                }
            }
        });

        newPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    deleteNewPasswordLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    line_new_pwd.setBackgroundResource(R.color.home_bg_blue);
                    deleteNewPasswordLinearLayout.setVisibility(View.VISIBLE);
                }

                // Requires at least one character and no ASCII space anywhere; for example "abc
                // 1234" fails and "abc12345" passes.
                if (Pattern.matches("^[^ ]+$", s)) {
                    ivIsFitSpace.setImageResource(R.mipmap.quote_select);
                    tvIsFitSpace.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfSpace = true;
                } else {
                    ivIsFitSpace.setImageResource(R.mipmap.change_password_error);
                    tvIsFitSpace.setTextColor(getResources().getColor(R.color.comm_gray));
                    flagOfSpace = false;
                }

                // Requires 8 to 20 characters inclusive; "abc12" (5 characters) fails and
                // "abc12345" (8) passes.
                if (Pattern.matches("^.{8,20}$", s)) {
                    ivIsFitLength.setImageResource(R.mipmap.quote_select);
                    tvIsFitLength.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfLength = true;
                } else {
                    ivIsFitLength.setImageResource(R.mipmap.change_password_error);
                    tvIsFitLength.setTextColor(getResources().getColor(R.color.comm_gray));
                    flagOfLength = false;
                }
                // Rejects text made only of digits, only of letters, or only of other characters,
                // so at least two kinds must appear: "12345678" and "abcdefgh" fail while
                // "abc12345" passes. The 0 to 100 range adds no limit beyond the length rule, and
                // the blank check keeps empty text from passing.
                if (StringUtils.isNotBlank(s.toString()) && Pattern.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![^\\da-zA-Z]+$).{0,100}$", s)) {
                    ivIsFitType.setImageResource(R.mipmap.quote_select);
                    tvIsFitType.setTextColor(getResources().getColor(R.color.home_color_third));
                    flagOfType = true;
                } else {
                    ivIsFitType.setImageResource(R.mipmap.change_password_error);
                    tvIsFitType.setTextColor(getResources().getColor(R.color.comm_gray));
                    flagOfType = false;
                }

                // Runs after all three flags are updated so the Next state reflects this edit.
                isBtnClick();
            }
        });

        deletePhoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the field's afterTextChanged, which also hides the
                // clear button and reruns isBtnClick, so Next becomes disabled.
                phone.setText("");
                deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        deleteNameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                name.setText("");
                deleteNameLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        deleteJobNumberLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jobNumber.setText("");
                deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        deleteNewPasswordLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newPassword.setText("");
                deleteNewPasswordLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        codeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks stop at the first blank field, in the order phone, job number, name, each
                // with its own toast.
                if (StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入手机号", 2000);
                    return;
                }
                if (StringUtils.isBlank(jobNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入工号", 2000);
                    return;
                }
                if (StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入姓名", 2000);
                    return;
                }
                // The code field is enabled before the request is sent, so it stays enabled even
                // if the request fails.
                code.setEnabled(true);
                // The job number is passed as the second argument, which getSystemIP sends under
                // the key phoneNumOrAccount.
                getSystemIP(phone.getText().toString(), jobNumber.getText().toString());
            }
        });
    }

    /**
     * Enables Next only when all five fields have text and all three password flags are true;
     * otherwise it shows the grey background and is unclickable. The text colour is white in both
     * branches, so only background and clickability differ.
     */
    private void isBtnClick() {
        if (phone.getText().length() > 0 && name.getText().length() > 0 && jobNumber.getText().length() > 0 && code.getText().length() > 0 && newPassword.getText().length() > 0 && flagOfLength && flagOfSpace && flagOfType) {
            NextBtn.setTextColor(getResources().getColor(R.color.white));
            NextBtn.setBackgroundResource(R.drawable.login_btn_bg);
            NextBtn.setClickable(true);
        } else {
            NextBtn.setTextColor(getResources().getColor(R.color.white));
            NextBtn.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
            NextBtn.setClickable(false);
        }
    }

    @OnClick(R.id.restore_back_layout)
    public void drawBack() {
        this.finish();
    }

    /**
     * Checks again that each field is non-blank, then locks the phone, name, job number and code
     * fields so they cannot change while the two chained requests run.
     */
    @OnClick(R.id.Next_btn)
    public void findPasswordBtnClick() {
        if (StringUtils.isBlank(phone.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
            return;
        }
        if (StringUtils.isBlank(jobNumber.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入工号", 2000);
            return;
        }
        if (StringUtils.isBlank(name.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入姓名", 2000);
            return;
        }
        if (StringUtils.isBlank(code.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入验证码", 2000);
            return;
        }
        if (StringUtils.isBlank(newPassword.getText().toString())) {
            BaseToast.showToastNotRepeat(this, "请输入新密码", 2000);
            return;
        }

        // newPassword is not among the fields setViewEditable locks.
        setViewEditable(false);
        findPasswordMsg();
    }

    /**
     * Toggles between plain-text and masked display of the new password, changing the eye icon
     * background with it.
     */
    @OnClick(R.id.password_layout)
    public void passwordSeeOrCloseClick() {
        isDisplayPassword = !isDisplayPassword;
        if (isDisplayPassword) {
            passwordEyes.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEyes.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation method is swapped.
        newPassword.setSelection(newPassword.getText().length());
    }

    /**
     * Sets the enabled state of the three identity fields and the code field together; called with
     * false before submitting and with true on any error path that restores editing.
     */
    private void setViewEditable(boolean enable) {
        name.setEnabled(enable);
        jobNumber.setEnabled(enable);
        phone.setEnabled(enable);
        code.setEnabled(enable);
    }

    /**
     * Ends the countdown and returns the get-code control to its clickable, initial-label state;
     * recLen is reset here as well as in getIdentifyingCode.
     */
    private void restartTimer() {
        timer.cancel();
        recLen = 60;
        codeTimeText.setText("获取验证码");
        codeTimeText.setTextColor(getResources().getColor(R.color.home_color_third));
        codeTimeText.setBackgroundResource(R.drawable.bg_login_jihuo);
        codeLayout.setClickable(true);
    }

    /**
     * 获取系统ip地址
     *
     * @param phoneNum
     * @param jobNumber
     */
    private void getSystemIP(String phoneNum, String jobNumber) {
        // Request body carries the phone number and job number; getIdentifyingCode runs only from
        // this request's success handler.
        Map<String, Object> paramList = new HashMap<>();
        paramList.put("phoneNum", phoneNum);
        paramList.put("phoneNumOrAccount", jobNumber);
        UserIPRetrofitWrapper.getInstance().getService()
                .getSystemIP(NetUtil.getRequestParam(this, paramList, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {

                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        Gson gson = new Gson();
                        List<SystemInfo> list = gson.fromJson(httpResult.getData(), new TypeToken<List<SystemInfo>>() {
                        }.getType());
                        // Only the first SystemInfo of the returned list is stored in
                        // IPConfigManager.
                        IPConfigManager.getInstance().saveSystemInfo(list.get(0));
                        // The code request and its countdown start only after the system info has
                        // been saved.
                        getIdentifyingCode();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
    }

    /**
     * 重置密码
     */
    private void resetPasswordMsg() {
        Map<String, Object> paramList = new HashMap<>();
        // The job number field is sent as userId, the same key findPasswordMsg uses.
        paramList.put("userId", jobNumber.getText().toString());
        paramList.put("userName", name.getText().toString());
        paramList.put("phoneNum", phone.getText().toString());
        paramList.put("verifCode", code.getText().toString());
        // The new password goes out only in this second request, together with the same
        // verification code.
        paramList.put("userPwd", newPassword.getText().toString());
        // Like the other two SSO calls here, update() runs before getInstance() is used for the
        // request.
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService()
                .resetPasswordMsg(NetUtil.getRequestParam(this, paramList, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        // On success the new password is saved in the user cache, the password
                        // login screen opens with the phone number, and this screen finishes.
                        BaseToast.showToastNotRepeat(getApplicationContext(), "密码重置成功", 2000);
                        UserCacheInfoManager.getInstance().setPassword(newPassword.getText().toString());
                        PasswordLoginActivity.start(ResetPasswordActivity.this, phone.getText().toString());
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        // A network error restores editing and shows the message; a server code
                        // error goes through errorRequestDispose instead.
                        setViewEditable(true);
                        BaseToast.showToastNotRepeat(ResetPasswordActivity.this, message, 2000);
                    }
                });
    }

    /**
     * First step of submission: sends the identity fields and the code without the password, and
     * calls resetPasswordMsg only from its success handler, so the two requests run strictly one
     * after the other.
     */
    private void findPasswordMsg() {
        //params
        Map<String, Object> paramList = new HashMap<>();
        paramList.put("userId", jobNumber.getText().toString());
        paramList.put("userName", name.getText().toString());
        paramList.put("phoneNum", phone.getText().toString());
        paramList.put("verifCode", code.getText().toString());
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService()
                .findPasswordMsg(NetUtil.getRequestParam(this, paramList, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        resetPasswordMsg();
                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {
                        setViewEditable(true);
                        BaseToast.showToastNotRepeat(ResetPasswordActivity.this, message, 2000);
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void getIdentifyingCode() {
        // Sends the phone number and starts the countdown right away without waiting for the
        // response; of the response handlers only the code-error one does anything.
        Map<String, Object> paramList = new HashMap<>();
        paramList.put("phoneNum", phone.getText().toString());
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService()
                .getIdentifyingCode1(NetUtil.getRequestParam(this, paramList, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, false) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }
                });
        // A TimerTask runs on the Timer's background thread, so the view updates are posted to the
        // UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick fires at once and shows "59 s"; after 60 ticks it shows
                        // "0 s", and the 61st drops recLen to -1, sets "-1 s" and then
                        // restartTimer replaces it with the initial label.
                        recLen--;
                        codeTimeText.setText(recLen + " s");//需要显示的数据
                        codeTimeText.setTextColor(getResources().getColor(R.color.comm_gray));
                        codeTimeText.setBackgroundResource(R.mipmap.active_btn_bg_gray);
                        if (recLen < 0) {
                            restartTimer();
                        }
                    }
                });
            }
        };
        // Cancels any running countdown and builds a fresh Timer, since a cancelled Timer cannot
        // take new tasks.
        timer.cancel();
        recLen = 60;
        timer = new Timer();
        timer.schedule(task, 0, 1000);
        // Blocks further get-code taps until restartTimer makes the layout clickable again.
        codeLayout.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no further ticks post updates to this activity's views after
        // destruction.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Shared code-error handling for all four requests: re-enables the locked fields and shows the
     * server's error message.
     */
    private void errorRequestDispose(HttpResult httpResult) {
        setViewEditable(true);
        BaseToast.showToastNotRepeat(this, httpResult.getErrorMessage(), 2000);
    }
}
