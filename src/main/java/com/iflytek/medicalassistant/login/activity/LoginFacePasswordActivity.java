/*
 * Password login screen for one account. start() passes the account and phone as extras. onCreate
 * reads them, sets up the input field and loads the avatar from cached account data. Typing
 * enables the login button and shows the clear button. A tap on login, when the network is
 * connected, posts the phone, password, device identifiers and city to the SSO loginFromWeb
 * service. On success the password is cached and, if the hospital configuration is non-empty,
 * FaceRegistMFVActivity replaces this screen. Error codes 00070 and 00071 open
 * ActivationByPhoneActivity.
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
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginFacePasswordActivity extends MyBaseLocationActivity {

    @BindView(R.id.face_login_btn)
    Button loginBtn;
    @BindView(R.id.et_login_password_input)
    HWEditText loginPassword;
    @BindView(R.id.ll_acount_delete)
    LinearLayout deleteLayout;
    @BindView(R.id.login_account_line)
    View lineImg;
    @BindView(R.id.iv_finger_icon_head)
    ImageView headImage;
    @BindView(R.id.tv_login_account)
    TextView tvAccount;
    @BindView(R.id.ll_password_see_or_close)
    LinearLayout eyeLayout;
    @BindView(R.id.iv_find_password_eyes)
    ImageView eyeImage;
    @BindView(R.id.title_back)
    LinearLayout back;

    private boolean isDisplayPassword = false;
    private String account;
    private String userPhone;

    /**
     * The extra keys set here are the ones initView and errorRequestDispose read back.
     */
    public static void start(final Context context, String userId, String phone) {
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", userId);
        intent.putExtra("LOGIN_PHONE", phone);
        intent.setClass(context, LoginFacePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        CommUtil.isNetworkConnected(this);
        initView();
        initUserInfo();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        userPhone = getIntent().getStringExtra("LOGIN_PHONE");
        tvAccount.setText(account);
        deleteLayout.setVisibility(View.GONE);
        // Login stays unclickable until the password field has text; afterTextChanged switches it
        // on and off.
        loginBtn.setClickable(false);

        loginPassword.requestFocus();
        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline turns blue while the field is focused. On losing focus it turns
                // grey again only if the field is blank, so a filled field keeps the blue line.
                if (loginPassword.isFocused()) {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
                } else {
                    if (StringUtils.isBlank(loginPassword.getText().toString())) {
                        lineImg.setBackgroundResource(R.color.home_bg_line);
                    }
                }
            }
        });
        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //进行控件的控制
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                // The button state follows the text length. Typing "a" (length 1) enables it with
                // the login background; deleting back to 0 disables it and shows the grey
                // background.
                if (loginPassword.getText().length() > 0) {
                    loginBtn.setClickable(true);
                    loginBtn.setBackgroundResource(R.drawable.login_btn_bg);
                } else {
                    loginBtn.setClickable(false);
                    loginBtn.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
                }
            }
        });
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // The avatar loads only when cached info exists for the account and a config is present;
        // otherwise headImage keeps its layout default. The URL is the file server plus
        // "/geticonbyfile/" + userId + "/" + hosCode. For example, userId u1 and hosCode h1 give
        // "/geticonbyfile/u1/h1" after the server address.
        String userPic = "";
        CacheInfo cacheInfobyAccount = UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        if (cacheInfobyAccount != null) {
            if (IPConfigManager.getInstance().getConfigInfo() != null) {
                userPic = "/geticonbyfile/" + cacheInfobyAccount.getUserId() + "/" + cacheInfobyAccount.getHosCode();
                ImageUtil.loadRoundHead(this, 70, null, IPConfigManager.getInstance().getFileWebServer() + userPic, headImage);
            }
        }
    }

    /**
     * 返回上一步
     */
    @OnClick({R.id.title_back})
    public void drawBack() {
        finish();
    }

    /**
     * 登录
     */
    @OnClick({R.id.face_login_btn})
    public void faceLoginBtnClick() {
        // No request is sent when the network check fails.
        if (CommUtil.getInstance().isNetworkConnected(this)) {
            loginFromWeb(loginPassword.getText().toString());
        }
    }

    /**
     * 清除输入
     */
    @OnClick({R.id.ll_acount_delete})
    public void accountDeleteClick() {
        // Setting empty text also fires afterTextChanged, which disables the login button.
        loginPassword.setText("");
        loginPassword.requestFocus();
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * 切换密码显示
     */
    @OnClick({R.id.ll_password_see_or_close})
    public void eyeLayoutClick() {
        isDisplayPassword = !isDisplayPassword;
        if (isDisplayPassword) {
            eyeImage.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
            loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyeImage.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
            loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the transformation changes, so typing continues after
        // the existing characters.
        loginPassword.setSelection(loginPassword.getText().length());
    }

    /**
     * 登录
     */
    private void loginFromWeb(String password) {
        // The request carries the phone from the extras, not the account. The "mac" key is filled
        // with the cached OAID value.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("phoneNum", userPhone);
        dataMap.put("userPwd", password);
        dataMap.put("mac", CacheUtil.getInstance().getOAID());
        dataMap.put("imei", AppDataUtil.getIMEI());
        dataMap.put("address", CacheUtil.getInstance().getLocationCity());
        // update() is called on the wrapper before each login request, ahead of getService().
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService()
                .loginFromWeb(NetUtil.getRequestParam(this, dataMap, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult httpResult) throws Exception {
                        ActivationInfo activationInfo = new Gson().fromJson(httpResult.getData(), ActivationInfo.class);

                        // The password is read from the field again when the response arrives, not
                        // taken from the value that was sent.
                        UserCacheInfoManager.getInstance().setPassword(loginPassword.getText().toString());
                        // Moving on needs at least one hospital configuration entry; with none, a
                        // toast is shown and the screen stays open.
                        if (activationInfo.getHosConfig().size() > 0) {
                            Intent intent = new Intent(LoginFacePasswordActivity.this, FaceRegistMFVActivity.class);
                            CacheUtil.getInstance().setIsLoginSetting("1");
                            startActivity(intent);
                            finish();
                        } else {
                            BaseToast.showToastNotRepeat(LoginFacePasswordActivity.this, "尚未配置医院信息，请联系管理员", 2000);
                        }
                    }

                    // Network errors cause no action in this activity.
                    @Override
                    protected void onNetError(String errMsg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult httpResult) throws Exception {
                        errorRequestDispose(httpResult);
                    }
                });
    }

    /**
     * 异常处理
     * @param httpResult
     */
    private void errorRequestDispose(HttpResult httpResult) {
        // The server's error message is always shown. Codes 00070 and 00071 also open
        // ActivationByPhoneActivity with the account, the phone and the password currently in the
        // field.
        BaseToast.showToastNotRepeat(LoginFacePasswordActivity.this, httpResult.getErrorMessage(), 2000);
        if ("00070".equals(httpResult.getErrorCode()) || "00071".equals(httpResult.getErrorCode())) {
            ActivationByPhoneActivity.start(LoginFacePasswordActivity.this, getIntent().getStringExtra("LOGIN_ACCOUNT"), getIntent().getStringExtra("LOGIN_PHONE"), loginPassword.getText().toString());
        }
    }
}
