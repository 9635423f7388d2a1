/*
 * Confirms the user's password and, on success, turns on fingerprint login. start passes account
 * and phone as extras. onCreate shows the account, loads the avatar, and keeps the clear icon,
 * underline and login button in step with the password text. Tapping login with a network and a
 * non-blank password calls getSystemIP first. That call saves the first returned SystemInfo, then
 * loginFromWeb sends the password to SSO. If hospital config comes back, loginFromWeb stores it,
 * sets the fingerprint flag, caches the password and opens FingerPrintLoginActivity. Error codes
 * from both requests go through errorRequestDispose.
 */
package com.iflytek.medicalassistant.login.activity;

import android.app.Application;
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
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPService;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FingerPrintPasswordActivity extends MyBaseLocationActivity {


    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.iv_icon)
    ImageView headImage;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.btn_login)
    Button loginBtn;
    @BindView(R.id.et_password)
    HWEditText loginPassword;
    @BindView(R.id.layout_delete)
    LinearLayout deleteLayout;
    @BindView(R.id.password_layout_line)
    View lineImg;
    @BindView(R.id.layout_eye)
    LinearLayout eyeLayout;
    @BindView(R.id.img_eye)
    ImageView eyeImage;

    private boolean isDisplayPassword = false;//true显示密码，false隐藏密码

    private String account;

    private String userPhone;
    private Application application;

    /**
     * The LOGIN_ACCOUNT and LOGIN_PHONE extras are read in onCreate and read again in
     * errorRequestDispose.
     */
    public static void start(Context context, String userAccount, String userPhone) {
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", userAccount);
        intent.putExtra("LOGIN_PHONE", userPhone);
        intent.setClass(context, FingerPrintPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_password);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ButterKnife.bind(this);
        application = this.getApplication();
        // Initial state: the clear icon is hidden and the button ignores taps until
        // afterTextChanged sees text.
        deleteLayout.setVisibility(View.GONE);
        loginBtn.setClickable(false);
        loginPassword.requestFocus();
        // Gaining focus turns the underline blue. Losing focus reverts it to grey only when the
        // field is blank, so a filled field keeps the blue line.
        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!loginPassword.isFocused()) {
                    if (StringUtils.isBlank(loginPassword.getText().toString())) {
                        lineImg.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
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
                // Typing "a" gives length 1: the clear icon shows and the button becomes clickable
                // with the login background. Deleting back to "" hides the icon and greys out the
                // button. The text only sets how the button looks and whether it takes taps.
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                if (loginPassword.getText().length() > 0) {
                    loginBtn.setClickable(true);
                    loginBtn.setBackgroundResource(R.drawable.login_btn_bg);
                } else {
                    loginBtn.setClickable(false);
                    loginBtn.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
                }

            }
        });

        // The extras are read after the listeners are attached. initUserInfo needs account, so it
        // runs after this.
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        userPhone = getIntent().getStringExtra("LOGIN_PHONE");

        tvAccount.setText(account);
        initUserInfo();

        CommUtil.getInstance();
        CommUtil.isNetworkConnected(this);

    }

    private void initUserInfo() {
        // No avatar is loaded if the account has no cached info or no IP config is present,
        // because the image URL needs the file server address and the cached user and hospital
        // ids.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        if (cacheInfo == null) {
            return;
        }
        if (IPConfigManager.getInstance().getConfigInfo() == null) {
            return;
        }
        String path = "/geticonbyfile/" + cacheInfo.getUserId() + "/" + cacheInfo.getHosCode();
        ImageUtil.loadRoundHead(this, 70.0F, null, IPConfigManager.getInstance().getFileWebServer() + path,
                headImage);
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    @OnClick(R.id.btn_login)
    public void faceLoginBtnClick() {
        CommUtil.getInstance();
        // When isNetworkConnected returns false, the tap does nothing more here.
        if (CommUtil.isNetworkConnected(this)) {
            if (StringUtils.isBlank(loginPassword.getText().toString())) {
                BaseToast.showToastNotRepeat(this, "请输入密码", 2000);
            } else {
                getSystemIP(userPhone);
            }
        }
    }

    @OnClick(R.id.layout_eye)
    public void eyeLayoutClick() {
        // Each tap flips the flag. HideReturnsTransformationMethod shows plain text and
        // PasswordTransformationMethod masks it, and the eye icon is swapped to match.
        isDisplayPassword = !isDisplayPassword;
        if (isDisplayPassword) {
            eyeImage.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
            loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //密码显示
        } else {
            eyeImage.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
            loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //密码隐藏
        }
        // Changing the transformation can move the cursor, so it is put back at the end of the
        // text.
        loginPassword.setSelection(loginPassword.getText().length());
    }

    @OnClick(R.id.layout_delete)
    public void accountDeleteClick() {
        // Clearing the text also fires afterTextChanged, which disables the button. Hiding the
        // icon here repeats that.
        loginPassword.setText("");
        loginPassword.requestFocus();
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * 获取系统IP等信息
     */
    private void getSystemIP(String phoneNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        // The server is queried with both the phone passed in and the account text shown on
        // screen.
        params.put("phoneNumOrAccount", tvAccount.getText().toString());

        UserIPService userIPService = UserIPRetrofitWrapper.getInstance().getService();
        userIPService.getSystemIP(NetUtil.getRequestParam(this, params, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SystemInfo>>() {
                        }.getType();
                        List<SystemInfo> infos = gson.fromJson(result.getData(), type);
                        // Only the first SystemInfo is kept. It is saved before loginFromWeb runs,
                        // so the SSO call that follows comes after the new system info is stored.
                        SystemInfo config = infos.get(0);
                        IPConfigManager.getInstance().saveSystemInfo(config);

                        // The password is read again from the field when this reply arrives, not
                        // from when the button was tapped.
                        loginFromWeb(loginPassword.getText().toString());

                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this, result.getErrorMessage(), 2000);
                        errorRequestDispose(result);
                    }
                });
    }

    private void loginFromWeb(String password) {
        // Checked again here because loginFromWeb runs after a network round trip, and the field
        // may have been cleared.
        if (StringUtils.isBlank(password)) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "请输入密码", 2000);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phoneNum", userPhone);
        params.put("userPwd", password);
        params.put("mac", CacheUtil.getInstance().getOAID());
        params.put("imei", AppDataUtil.getIMEI());
        params.put("address", CacheUtil.getInstance().getLocationCity());

        // update is called every time before the service is taken, as in FingerPrintLoginActivity.
        SSORetrofitWrapper.update();
        SSOService ssoService = SSORetrofitWrapper.getInstance().getService();
        ssoService.loginFromWeb(NetUtil.getRequestParam(this, params, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                @Override
                protected void onSuccess(HttpResult result) throws Exception {
                    Gson gson = new Gson();
                    ActivationInfo info = gson.fromJson(result.getData(), ActivationInfo.class);
                    // Fingerprint login is enabled only when at least one hospital config is
                    // returned. Otherwise a toast asks the user to contact an administrator, and
                    // nothing is saved.
                    if (info.getHosConfig().size() > 0) {
                        ActivationInfoManager.getInstance().saveActivationInfo(info, account);
                        UserCacheInfoManager.getInstance().updateUserCacheInfo(info, account);
                        BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this, "已开启指纹登录", 2000);
                        UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);
                        // The typed password is cached; FingerPrintLoginActivity sends the cache's
                        // getPassword value after a successful scan.
                        UserCacheInfoManager.getInstance().setPassword(loginPassword.getText().toString());
                        // Opens the fingerprint login screen without finishing this one.
                        Intent intent = new Intent(FingerPrintPasswordActivity.this, FingerPrintLoginActivity.class);
                        startActivity(intent);
                    } else {
                        BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this, "尚未配置医院信息，请联系管理员", 2000);
                    }
                }

                @Override
                protected void onNetError(String msg) throws Exception {
                }

                @Override
                protected void onCodeError(HttpResult result) throws Exception {
                    errorRequestDispose(result);
                }
            });
    }

    //消息处理
    private void errorRequestDispose(HttpResult result){
        // Unlike the fingerprint screen's version, this one takes account and phone from the
        // launch extras and passes the password typed here. Only the two listed codes open
        // ActivationByPhoneActivity.
        BaseToast.showToastNotRepeat(this, result.getErrorMessage(), 2000 );
        if ("00070".equals(result.getErrorCode()) ||
                "00071".equals(result.getErrorCode())) {
            ActivationByPhoneActivity.start(this, getIntent().getStringExtra("LOGIN_ACCOUNT"), getIntent().getStringExtra("LOGIN_PHONE"),loginPassword.getText().toString(),"1");
        }
    }
}
