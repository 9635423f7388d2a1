/*
 * Runs the account login screen, which offers three login modes: password, fingerprint, and face
 * or voice. The account field is prefilled from the launching intent or from the first cached
 * account, and a popup lets the user pick or delete a cached account. Each mode stores its number
 * in tagOfClick and calls getSystemIP, which sends lookup request 1001. The 1001 response in the
 * VolleyTool subclass then chooses the next step from tagOfClick: request 1002 sends the password,
 * fingerprint mode opens a fingerprint screen, and request 1003 runs a check that needs no
 * password. Server error codes lead to field shakes, toasts, other screens, or a dialog that asks
 * for a phone number and repeats the lookup.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.data.manager.UserInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;
import com.iflytek.medicalassistant.ui.login.components.ClearEditText;
import com.iflytek.medicalassistant.ui.login.components.LoginPopupWindow;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.ui.login.mfv.util.VoiceVerifyUtil;
import com.iflytek.medicalassistant.ui.setting.update.ApkUpdateUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号登录页
 */
public class PasswordLoginActivity extends BaseActivity {

    /**
     * PasswordLoginActivity 的 static 的 TAG 的 Java 类型为 String
     */
    private static final String TAG = PasswordLoginActivity.class
        .getSimpleName();

    /**
     * PasswordLoginActivity 的 static 的 USER_CHOOSE_EVENT_METHOD 的 Java 类型为 String
     */
    private static final String USER_CHOOSE_EVENT_METHOD = "PASSWORD_USER_CHOOSE";
    /**
     * 声纹信息管理类
     */
    private VoiceVerifyUtil voiceVerifyUtil;
    /**
     * Loading dialog shown while the voiceprint query runs. showIProgressDialog creates it on
     * first use and reuses it afterwards.
     */
    private  LoadingDialog iProgressDialog ;
    /**
     * PasswordLoginActivity 的 mAuthId 的 Java 类型为 String
     */
    private String mAuthId= "";

    /**
     * 登录账号编辑框
     */
    @ViewInject(id = R.id.et_login_account_input)
    private ClearEditText loginAccount;
    /**
     * 账号列表箭头图片
     */
    @ViewInject(id = R.id.login_account_arrow_img)
    private ImageView accountArrowImg;
    /**
     * 登录密码编辑框
     */
    @ViewInject(id = R.id.et_password_login_input)
    private ClearEditText loginPassword;

    /**
     * 登录按钮
     */
    @ViewInject(id = R.id.password_login_btn, listenerName = "onClick", methodName = "passwordClick")
    private Button loginBtn;
    /**
     * 忘记密码文本
     */
    @ViewInject(id = R.id.tv_login_question, listenerName = "onClick", methodName = "passwordClick")
    private TextView questionText;
    /**
     * 账号删除按钮
     */
    @ViewInject(id = R.id.ll_acount_delete, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout deleteLayout;
    /**
     * 密码删除按钮
     */
    @ViewInject(id = R.id.ll_password_delete, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout passwordDeleteLayout;
    /**
     * 指纹登录按钮布局
     */
    @ViewInject(id = R.id.ll_login_print, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout printLoginLayout;

    /**
     * 指纹登录布局，无指纹硬件时隐藏
     */
    @ViewInject(id = R.id.ll_login_print_layout, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout printHideLayout;

    /**
     * 人脸识别登录布局
     */
    @ViewInject(id = R.id.ll_login_face_voice, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout faceLoginLayout;

    /**
     * 箭头布局
     */
    @ViewInject(id = R.id.ll_account_arrow, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout arrowLayout;
    /**
     * 分割线
     */
    @ViewInject(id = R.id.login_account_line)
    private View lineImg;

    /**
     * Created in initVolley. Each of the three requests (1001, 1002, 1003) is sent through it, and
     * its getRequest callback receives the same code as msgWhat.
     */
    private VolleyTool volleyTool;
    /**
     * Built only when cached accounts existed at startup. The arrow click checks cacheInfoList
     * before showing it.
     */
    private LoginPopupWindow usersPopupWindow;
    /**
     * Cached accounts in the same order as the popup's entries, so a popup index maps straight to
     * an element here.
     */
    private List<CacheInfo> cacheInfoList;
    /**
     * Used only to hide the fingerprint entry when the device reports no fingerprint hardware.
     */
    private FingerprintManagerCompat fingerManager;
    /**
     * PasswordLoginActivity 的 account  Java 类型为 String
     */
    private String account;
    /**
     * PasswordLoginActivity 的 phoneNumber  Java 类型为 String
     */
    private String phoneNumber;
    /**
     * PasswordLoginActivity 的 builder  Java 类型为 AlertDialog
     */
    private AlertDialog builder;
    /**
     * 当前被点击的登录方式：1 密码登录，2 指纹登录，3 人脸/声纹登录
     */
    private int tagOfClick = 0;

    /**
     * 启动函数
     *
     */
    public static void start(Context context, String appAccount) {
        // The account goes in the LOGIN_ACCOUNT extra, which initUserData reads to fill the
        // account field. A blank value falls back to the first cached account.
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", appAccount);
        intent.setClass(context, PasswordLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before initView and initUserData because both methods use the bound
        // view fields.
        super.onCreate(savedInstanceState);

        setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_login_password_new);
        // 更新版本
        new ApkUpdateUtil(this);

        // 初始化控件
        initView();

        // 初始化账号与密码数据
        initUserData();

        // No request can be sent before a click, so volleyTool only has to exist by the time
        // onCreate returns.
        initVolley();

    }

    /**
     * 初始化View
     */
    private void initView() {

        fingerManager = FingerprintManagerCompat.from(this.getApplicationContext());
        // With no fingerprint hardware, the whole fingerprint entry is hidden. Otherwise it stays
        // as laid out.
        if (!fingerManager.isHardwareDetected()){
            printHideLayout.setVisibility(View.GONE);
        }

        // Tag 0 means the arrow points down and the popup is closed. changeArrowImg toggles
        // between 0 and 1.
        accountArrowImg.setTag(0);
        accountArrowImg.setImageResource(R.mipmap.login_arrow_down_new);

        // passwordClick has no case for the login button id, so this listener is the only path to
        // password login. It records mode 1 and starts the lookup, and the 1001 response later
        // sends the password.
        loginBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tagOfClick  = 1;
                getSystemIP();
            }
        });
        // The button starts unclickable. isBtnClick enables it once both fields hold text.
        loginBtn.setClickable(false);
        deleteLayout.setVisibility(View.GONE);
        passwordDeleteLayout.setVisibility(View.GONE);

        loginAccount.requestFocus();
        // Reads isFocused() rather than hasFocus. The delete icon shows only while the field is
        // focused and not empty.
        loginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!loginAccount.isFocused()) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    if (loginAccount.getText().length() > 0) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        loginAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            // Also fires for the programmatic setText in initUserData, so a prefilled account
            // shows its delete icon and updates the button state straight away.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });

        // Same focus rule as the account field, applied to the password delete icon.
        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!loginPassword.isFocused()) {
                    passwordDeleteLayout.setVisibility(View.GONE);
                } else {
                    if (loginPassword.getText().length() > 0) {
                        passwordDeleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        passwordDeleteLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }

            // The password delete icon follows the text length. isBtnClick runs after every edit,
            // including the clears done when an account is chosen or deleted.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    passwordDeleteLayout.setVisibility(View.GONE);
                } else {
                    passwordDeleteLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });
    }

    /**
     * 初始化用户账号与密码信息
     */
    private void initUserData() {
        // Order of precedence: the intent extra, then the first cached entry, otherwise the field
        // is left empty.
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        cacheInfoList = UserCacheInfoManager.getInstance().getCacheInfoList();
        if (StringUtils.isBlank(account) && cacheInfoList.size() > 0) {
            account = cacheInfoList.get(0).getAppAccount();
        }
        // Only the presence of the extra matters, not its value. When present, the stored last-use
        // time is reset to an empty string.
        if (getIntent().hasExtra("IS_TOKEN_INVALID")) {
            CacheUtil.getInstance().setAppLastUseTime("");
        }

        if (StringUtils.isNotBlank(account)) {
            loginAccount.setText(account);
        }
        // Puts the cursor after the prefilled text.
        loginAccount.setSelection(loginAccount.getText().length());

        if (cacheInfoList != null && cacheInfoList.size() > 0) {
            initUsersPopupWindow();
        }
    }

    /**
     * 用户名、密码不为空，登录可点击
     */
    private void isBtnClick() {
        // Both lengths must be above zero. For example, account "abc" with an empty password gives
        // grey text and an unclickable button.
        if (loginAccount.length() > 0 && loginPassword.getText().length() > 0) {
            loginBtn.setTextColor(getResources().getColor(R.color.white));
            loginBtn.setClickable(true);
        } else {
            loginBtn.setTextColor(getResources().getColor(R.color.login_button_text));
            loginBtn.setClickable(false);
        }
    }

    /**
     * 创建登录用户列表浮动对话框
     */
    private void initUsersPopupWindow() {
        // The account strings keep the order of cacheInfoList, so the index the popup reports
        // refers to the same entry.
        List<String> accountList = getAccountList(cacheInfoList);
        usersPopupWindow = new LoginPopupWindow(this, accountList, USER_CHOOSE_EVENT_METHOD);
        // Opening the popup flips the arrow in passwordClick, and dismissing it flips it back, so
        // each open and close pair ends with the arrow pointing down.
        usersPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeArrowImg();
            }
        });
    }

    /**
     * 得到所有账号列表
     *
     * @param cacheInfoList 缓存账号详情列表
     *                      cacheInfoList 的 Java 类型为 List<CacheInfo>
     * @return 账号列表
     */
    private ArrayList<String> getAccountList(List<CacheInfo> cacheInfoList) {
        // Returns an empty list, not null, when the input is null or empty.
        ArrayList<String> accountList = new ArrayList<String>();
        if (cacheInfoList != null && cacheInfoList.size() > 0) {
            for (CacheInfo cacheInfo : cacheInfoList) {
                accountList.add(cacheInfo.getAppAccount());
            }
        }
        return accountList;
    }

    /**
     * 提供选择账号的弹出事件
     *
     * @param index    选中的位置，-1 表示删除账号
     * @param removeStr 要删除的账号
     */
    @OnEvent(name = USER_CHOOSE_EVENT_METHOD, onBefore = true, ui = true)
    public void loginUserItemClick(int index, String removeStr) {
        // Called through the framework event named by USER_CHOOSE_EVENT_METHOD, which is the name
        // the popup was created with. Index -1 removes removeStr; any other index selects that
        // cached entry.
        String accountStr = loginAccount.getText().toString();
        switch (index) {
            case -1:
                // The match ignores case, so removing "Doc01" while the field holds "doc01" clears
                // both the account and password fields.
                if (StringUtils.isNotBlank(accountStr)
                        && accountStr.equalsIgnoreCase(removeStr)) {
                    loginAccount.getEditableText().clear();
                    loginPassword.getEditableText().clear();
                }
                UserCacheInfoManager.getInstance().deleteCacheInfo(removeStr);

                usersPopupWindow.dismissWindow();
                break;
            default:
                // The chosen account fills the field with the cursor at the end. Only when it
                // differs from the previous text is the password cleared, the entry made the
                // current cache info, and the list reloaded.
                if (cacheInfoList.get(index) != null) {
                    loginAccount.setText(cacheInfoList.get(index).getAppAccount());
                    loginAccount.setSelection(loginAccount.getText().length());
                    if (!StringUtils.isEquals(accountStr, cacheInfoList.get(index).getAppAccount())) {
                        loginPassword.getEditableText().clear();
                        UserCacheInfoManager.getInstance().setCacheInfo(cacheInfoList.get(index));
                        cacheInfoList = UserCacheInfoManager.getInstance().getCacheInfoList();
                    }
                }
                usersPopupWindow.dismissWindow();
                break;
        }
    }

    /**
     * 改变账号列表箭头图片
     */
    private void changeArrowImg() {
        // Starting from tag 0 (down), the image becomes the up arrow and the tag becomes 1. The
        // next call restores the down arrow and tag 0.
        int tag = (Integer) accountArrowImg.getTag();
        accountArrowImg.setImageResource(tag == 0 ? R.mipmap.login_arrow_up_new
                : R.mipmap.login_arrow_down_new);
        accountArrowImg.setTag(tag == 0 ? 1 : 0);
    }

    /**
     * 初始化数据请求器
     * 登录成功跳转到首页
     * 请求失败显示对应错误提示
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            // Called for successful responses. msgWhat is the code passed to sendJsonRequest: 1001
            // is the lookup, 1002 is password login, and 1003 is login without a password.
            @Override
            public void getRequest(final int msgWhat, SoapResult result) throws Exception {

                UserInfoManager userInfoManager = new UserInfoManager(PasswordLoginActivity.this);
                ActivationInfo activation;
                List<SystemInfo> systemInfos;
                Gson gson = new Gson();
                SystemInfo systemInfo = null;
                switch (msgWhat) {
                    case 1001: //根据手机号和账号
                        // When the lookup was sent from the phone dialog, that dialog is closed
                        // once an answer arrives.
                        if (builder != null && builder.isShowing()) {
                            builder.dismiss();
                        }
                        // An empty list gives a toast and stops. Otherwise the first entry is
                        // saved as the system info, and its phone is stored in phoneNumber for
                        // later requests and screens.
                        Type type = new TypeToken<List<SystemInfo>>() {}.getType();
                        systemInfos = gson.fromJson(result.getData(), type);
                        if(systemInfos.size() == 0){
                            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "尚未配置用户信息，请联系管理员", 2000);
                        }else{
                            systemInfo = systemInfos.get(0);
                            IPConfigManager.getInstance().saveSystemInfo(systemInfo);
                            phoneNumber = systemInfo.getUserPhone();
                            // Mode 1 sends the password together with the phone from the server,
                            // not the typed account. Each handled mode breaks out of the switch
                            // here.
                            if(tagOfClick == 1){
                                loginFromWeb(phoneNumber, loginPassword.getText().toString()); //取得IP后在此次正式登录
                                break;
                            }
                            if(tagOfClick == 2){
                                // Fingerprint mode opens FingerPrintPasswordActivity when there is
                                // no cached entry or fingerprint login is off. Otherwise it makes
                                // that entry current, updates the config for the account, and
                                // opens FingerPrintLoginActivity.
                                CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(loginAccount.getText().toString());
                                if(cacheInfo == null || !cacheInfo.isFingerLogin()){
                                    FingerPrintPasswordActivity.start(PasswordLoginActivity.this,loginAccount.getText().toString(),phoneNumber);
                                }else{

                                    UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
                                    IPConfigManager.getInstance().updateConfigInfoByAccount(loginAccount.getText().toString());

                                    Intent fingerLoginIntent = new Intent(PasswordLoginActivity.this,FingerPrintLoginActivity.class);
                                    startActivity(fingerLoginIntent);
                                }
                                break;
                            }
                            // Mode 3 sends request 1003. With tagOfClick still 0, a successful
                            // lookup saves the info and does nothing more.
                            if(tagOfClick == 3){
                                checkUserFromWeb(phoneNumber);//在此验证是否是本医生并取得相应信息
                            }
                        }
                        break;
                    case 1002: //登录 1002
                    case 1003: //不输入密码 1003
                        // Both codes parse the same ActivationInfo. When checkHasConfig returns
                        // true, nothing is saved and no screen changes.
                        activation = gson.fromJson(result.getData(), ActivationInfo.class);
                        if(!checkHasConfig(activation)){
                            ActivationInfoManager.getInstance().saveActivationInfo(activation,loginAccount.getText().toString());
                            //存储系统编号与用户账号
                            UserCacheInfoManager.getInstance().updateUserCacheInfo(activation,loginAccount.getText().toString());
                            // The trailing "1" is passed to transferLogin for password logins. The
                            // activity finishes afterwards, so Back cannot return here.
                            if(msgWhat == 1002) { //登录
                                userInfoManager.transferLogin(activation.getHosConfig(),loginAccount.getText().toString(),"1");
                                PasswordLoginActivity.this.finish();
                            }else{  //不输入密码
                                // The uuid comes from the current cache info, read right after
                                // updateUserCacheInfo has run, and is used as the voiceprint auth
                                // id.
                                mAuthId =  UserCacheInfoManager.getInstance().getCacheInfo().getUuid();
                                voiceVerifyUtil = new VoiceVerifyUtil(PasswordLoginActivity.this,mAuthId);
                                showIProgressDialog();

                                voiceVerifyUtil.query(new VoiceQueryListener() {
                                    @Override
                                    public void onResult(boolean isExit) {
                                        // The dialog closes first. Then isExit true opens
                                        // LoginFaceActivity, and false opens
                                        // LoginFacePasswordActivity with the account and the
                                        // cached phone.
                                        dismissIProgressDialog();
                                        if(isExit){
                                            Intent intent = new Intent(PasswordLoginActivity.this, LoginFaceActivity.class);
                                            startActivity(intent);
                                        }else{
                                            LoginFacePasswordActivity.start(PasswordLoginActivity.this,loginAccount.getText().toString(),UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
                                        }
                                    }
                                });

                            }
                        }
                        break;
                }

            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Each code is checked with its own if, so a result runs only the block whose code
                // matches. Code 00065 shakes the password field and shows the server's error name.
                if (StringUtils.isEquals(result.getErrorCode(), "00065")) {
                    loginPassword.setShakeAnimation();
                    BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorName(), 2000);
                }
                if (StringUtils.isEquals(result.getErrorCode(), "00079")) {//服务获取不到账号返回
                    // While the phone dialog is showing, only the toast appears. Otherwise the
                    // account field also shakes.
                    if(builder != null && builder.isShowing()) {
                        BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorName(), 2000);
                    }else{
                        loginAccount.setShakeAnimation();
                        BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorName(), 2000);
                    }
                }
                // These two codes lead to a different screen depending on the mode. Face mode
                // opens LoginFacePasswordActivity, password mode opens ActivationByPhoneActivity,
                // and fingerprint mode gets no reaction. Both screens receive the phoneNumber
                // saved by the 1001 handler.
                if("00070".equals(result.getErrorCode()) || "00071".equals(result.getErrorCode())){
                    if(tagOfClick == 3){
                        LoginFacePasswordActivity.start(PasswordLoginActivity.this,loginAccount.getText().toString(),phoneNumber);
                        BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorName(), 2000);
                    }
                    if(tagOfClick == 1){
                        ActivationByPhoneActivity.start(PasswordLoginActivity.this,loginAccount.getText().toString(),phoneNumber);
                        BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorName(), 2000);
                    }
                }
                if("00082".equals(result.getErrorCode())){ //需输入手机号
                    // Opens the phone dialog, whose login button repeats the lookup with the typed
                    // phone.
                    loginWithPhone();
                }
            }
        };
    }

    /**
     * Returns true, after a toast, when getHosConfig is empty. The caller skips saving and
     * navigation in that case.
     */
    private boolean checkHasConfig(ActivationInfo activation){
        if(activation.getHosConfig().size() <= 0){
            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "尚未配置医院信息，请联系管理员", 2000);
            return true;
        }
        return false;
    }

    private void loginWithPhone(){
        // Kept in a field so the 1001 handler and the 00079 branch can tell whether the dialog is
        // showing. The content view is set after show(). Clearing FLAG_ALT_FOCUSABLE_IM lets the
        // EditText in the custom layout bring up the soft keyboard.
        builder = new AlertDialog.Builder(PasswordLoginActivity.this).create();
        builder.show();
        builder.getWindow().setContentView(R.layout.dialog_passward_phone);
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        final EditText et_phone = (EditText)builder.findViewById(R.id.dialog_phone_edittext);
        builder.getWindow().findViewById(R.id.dialog_phone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control only dismisses the dialog; no request is sent.
                builder.dismiss();
            }
        });
        builder.getWindow().findViewById(R.id.dialog_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank phone shows a toast. Otherwise the lookup runs with the typed phone, and
                // the account still comes from the main field.
                String phone = et_phone.getText().toString();
                if(StringUtils.isBlank(phone)){
                    BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "手机号码不可为空", 2000);
                }else{
                    getSystemIP(phone);
                }
            }
        });
    }

    /**
     * passwordClick(点击控件调用方法)
     *
     * @return void
     */
    public void passwordClick(View view) {
        // Handles the clicks bound through ViewInject, routed by view id. The login button is
        // handled by its own listener instead.
        switch (view.getId()) {
            case R.id.tv_login_question:
                Intent findPasswordIntent = new Intent(this, ResetPasswordActivity.class);
                startActivity(findPasswordIntent);
                break;
            case R.id.ll_acount_delete:
                // Clearing with setText fires the text watcher, which also re-checks the login
                // button.
                loginAccount.setText("");
                loginAccount.requestFocus();
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_account_arrow:
                // The arrow does nothing without cached accounts. The image is flipped before the
                // popup opens below the divider line.
                if (cacheInfoList != null && cacheInfoList.size() > 0) {
                    changeArrowImg();
                    usersPopupWindow.showPopupWindow(lineImg);
                }
                break;
            case R.id.ll_password_delete:
                loginPassword.setText("");
                loginPassword.requestFocus();
                passwordDeleteLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_login_print:
                // A blank account shakes the field and shows a toast, and no request is sent. The
                // mode must be set before getSystemIP so the 1001 response can branch on it.
                if(StringUtils.isBlank(loginAccount.getText().toString())){
                    loginAccount.setShakeAnimation();
                    BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "请输入账号", 2000);
                }else{
                    tagOfClick = 2;
                    getSystemIP();
                }
                break;

            case R.id.ll_login_face_voice:
                // Same check as fingerprint mode. A non-blank account records mode 3, which leads
                // to the request that needs no password.
                if(StringUtils.isBlank(loginAccount.getText().toString())){
                    loginAccount.setShakeAnimation();
                    BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "请输入账号", 2000);
                }else{
                    tagOfClick = 3;
                    getSystemIP();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 使用手机号和密码登录
     */
    private void loginFromWeb(String user_phone, String password) {
        // Sends code 1002 with the phone, password, device MAC and IMEI, and cached city. It goes
        // to the address IPConfigManager returns after the lookup saved the system info.
        String requestMethod = "login2";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("phoneNum", user_phone);
        dataMap.put("userPwd", password);
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        dataMap.put("address", CacheUtil.getInstance().getLocationCity());
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "", list)), 1, requestMethod, IPConfigManager.getInstance().getConfigServerIP());
    }


    /**
     * 根据手机号免密码校验用户
     */
    private void checkUserFromWeb(String user_phone) {
        // Like loginFromWeb but without the password field. It uses code 1003 and passes "S001"
        // where the password request passes an empty string.
        String requestMethod = "nopasslogin2";
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("phoneNum", user_phone);
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        MedicalApplication application = (MedicalApplication) getApplication();
        dataMap.put("address", CacheUtil.getInstance().getLocationCity());
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1003, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S001", list)), 1, requestMethod, IPConfigManager.getInstance().getConfigServerIP());
    }


    /**
     *根据手机号请求入口服务
     */
    private void getSystemIP(String telephone) {

        // Same lookup as the no-argument version, except the phone comes from the dialog rather
        // than the cache.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNumOrAccount", loginAccount.getText().toString());
        dataMap.put("phoneNum",telephone);
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, list)), 1, "selectByPhone2", "https://cloud-ap.example:8443/User-Ascription/service");
    }

    /**
     *根据账号及缓存的手机号请求入口服务
     */
    private void getSystemIP() {

        // The phone comes from the cached entry for the typed account, or is empty when no entry
        // exists. The lookup goes to a fixed entry service with method "selectByPhone2".
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNumOrAccount", loginAccount.getText().toString());
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(loginAccount.getText().toString());
        dataMap.put("phoneNum",cacheInfo == null ? "" : cacheInfo.getUserPhone());
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, list)), 1, "selectByPhone2", "https://cloud-ap.example:8443/User-Ascription/service");
    }

    /**
     * 显示验证中Dialog
     */
    private void showIProgressDialog() {
        // Created once and reused, with 30000 passed to LoadingDialog. Back is overridden to do
        // nothing, so the user cannot cancel the dialog during verification.
        if (iProgressDialog == null) {
            iProgressDialog = new LoadingDialog(PasswordLoginActivity.this, "验证中...", 30000) {
                @Override
                public void onBackPressed() {
                }
            };
        }
        iProgressDialog.show();
    }

    /**
     * 关闭验证中Dialog
     */
    private void dismissIProgressDialog() {
        // Closes only if the dialog exists and is currently showing.
        if (iProgressDialog != null && iProgressDialog.isShow()) {
            iProgressDialog.close();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back launches the default home activity instead of closing this screen. Other keys go to
        // the superclass.
        PackageManager pm = getPackageManager();
        ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME), 0);

        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityInfo ai = homeInfo.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(startIntent);
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }




    private void startActivitySafely(Intent intent) {
        // NEW_TASK is added, and a missing activity or a SecurityException is caught silently, so
        // Back then has no visible effect.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }
    /**
     * Only calls the superclass; this screen adds nothing to onStop or onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
