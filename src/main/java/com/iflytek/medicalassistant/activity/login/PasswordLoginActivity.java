/*
 * Drives password login: the account and password fields, a drop-down of saved accounts, an
 * optional fingerprint prompt and the network calls that log the user in. Pressing login first
 * sends a lookup (request code 1001) that returns the server address for this user. The first
 * returned entry is saved through CommUtil, and its arrival triggers the real login call (request
 * code 1002). A 1002 reply carrying hospital configuration stores the token and phone in ACache,
 * hands over to UserInfoManager and closes the screen. The field mUserPhone is shared between the
 * saved-account logic and the lookup request, and it is wiped whenever the account text changes.
 */
package com.iflytek.medicalassistant.activity.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.activation.ActivationByPhoneActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.FingerPrintAuthDialog;
import com.iflytek.medicalassistant.components.HWEditText;
import com.iflytek.medicalassistant.components.KeyboardChangeListener;
import com.iflytek.medicalassistant.components.LoginPopupWindow;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.dao.UserInfoDao;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.ApkUpdateUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasswordLoginActivity extends BaseActivity {
    private final static String TAG = "PasswordLoginActivity";
    private final static String USER_CHOOSE_EVENT_METHOD = "PASSWORD_USER_CHOOSE";
    /**
     * Compared with the cached IF_OPEN_FINGER value to decide whether the fingerprint dialog is
     * shown; CLOSE_FINGER is not read in this class.
     */
    private static String OPEN_FINGER = "1";
    private static String CLOSE_FINGER = "2";
    private VolleyTool volleyTool;
    private ProgressDialog mPd;

    private List<UserInfo> userInfos;
    private UserInfo userInfo;
    private MedicalApplication application;
    private IFlytekUpdate updManager;
    FingerPrintAuthDialog fingerPrintAuthDialog;

    @ViewInject(id = R.id.et_login_account_input)
    private HWEditText loginAccount;
    @ViewInject(id = R.id.et_password_login_input)
    private HWEditText loginPassword;
    @ViewInject(id = R.id.ll_password_delete, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout passwordDeleteLayout;
    @ViewInject(id = R.id.tv_login_face, listenerName = "onClick", methodName = "passwordClick")
    private TextView faceLoginText;
    @ViewInject(id = R.id.tv_login_question, listenerName = "onClick", methodName = "passwordClick")
    private TextView questionText;
    @ViewInject(id = R.id.ll_account_arrow, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout arrowLayout;
    @ViewInject(id = R.id.login_account_arrow_img)
    private ImageView accountArrowImg;
    @ViewInject(id = R.id.ll_acount_delete, listenerName = "onClick", methodName = "passwordClick")
    private LinearLayout deleteLayout;

    @ViewInject(id = R.id.login_account_line)
    private View lineImg;
    @ViewInject(id = R.id.password_login_btn, listenerName = "onClick", methodName = "passwordClick")
    private Button loginBtn;

    private LoginPopupWindow usersPopupWindow;
    /**
     * Phone number sent as phoneNum in the address lookup; it is filled only when the saved user
     * matches the prefilled account, and any edit of the account field resets it to "".
     */
    private String mUserPhone;

    private String account;

    /**
     * Updated by mKeyBoardListener on every keyboard show or hide; no other code in this class
     * reads it.
     */
    private boolean isInputShow = false;
    private KeyboardChangeListener mKeyboardChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_login_password_new);

        // The listener is attached here, before any field is touched, so isInputShow follows the
        // keyboard from the start.
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        mKeyboardChangeListener.setKeyBoardListener(mKeyBoardListener);
        application = (MedicalApplication) getApplication();
        // The cached phone is the default account; a non-blank PHONE extra (sent by the face-login
        // and activation screens) overrides it.
        account = ACache.get(this).getAsString("USER_PHONE");
        if (StringUtils.isNotBlank(getIntent().getStringExtra("PHONE"))) {
            account = getIntent().getStringExtra("PHONE");
        }

        new ApkUpdateUtil(this);
        // Tag 0 means the down arrow is showing and 1 means the up arrow; changeArrowImg relies on
        // this starting value.
        accountArrowImg.setTag(0);
        accountArrowImg.setImageResource(R.mipmap.login_arrow_down_new);
        deleteLayout.setVisibility(View.GONE);
        passwordDeleteLayout.setVisibility(View.GONE);
        loginAccount.requestFocus();
        loginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds text, so leaving
                // the field always hides it.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including setText from code, clears the remembered phone so a stale
                // number is never sent with a different account.
                mUserPhone = "";
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            }
        });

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) {
                    passwordDeleteLayout.setVisibility(View.GONE);
                } else {
                    passwordDeleteLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The text watchers above are already installed, so the setText in initUserData fires
        // them, and mUserPhone has to be assigned after that call.
        initVolley();
        initUserData();
        initLogin();

    }

    /**
     * 初始化登陆按钮事件
     */
    private void initLogin() {
        loginBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both-blank is checked first so the user sees one combined message, not just the
                // account warning.
                if (StringUtils.isBlank(loginAccount.getText().toString())
                        && StringUtils.isBlank(loginPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(loginAccount.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入账号", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(loginPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // Starts the chain: lookup 1001, then loginFromWeb when it succeeds;
                    // mUserPhone may be "" here, and the typed account is also sent.
                    getSystemIP(mUserPhone);

                }
            }
        });
    }

    private void initFingerLogin() {
        final String if_open_finger = ACache.get(this).getAsString("IF_OPEN_FINGER");
        final String user_phone = ACache.get(this).getAsString("USER_PHONE");

        // The dialog is created and shown only when the cached flag equals "1"; for any other
        // value, null included, nothing happens.
        if (StringUtils.isEquals(if_open_finger, OPEN_FINGER)) {
            fingerPrintAuthDialog = new FingerPrintAuthDialog(this) {
                @Override
                public void onPasswordIntentClick() {
                }

                @Override
                public void onAuthSuccess() {
                    // Passwordless login uses the phone cached at the last successful login, not
                    // the text in the account field.
                    checkUserFromWeb(user_phone);
                    fingerPrintAuthDialog.dismissFingerDialog();
                }

                @Override
                public void onAuthFailed(int errorCode, String errorMsg) {
                    BaseToast.showToastNotRepeat(fingerPrintAuthDialog.getContext(), errorMsg, 1000);
                    // The code is turned into a string and compared with "5"; for that one code
                    // the dialog is closed, and for others it stays open after the toast.
                    if (StringUtils.isEquals("" + errorCode, "5")) {
                        dismissFingerDialog();
                    }
                }
            };
            fingerPrintAuthDialog.showFingerDialog();
        }
    }

    //调整软键盘的开与关
    public void toggleInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT with HIDE_NOT_ALWAYS flips the soft keyboard between shown and hidden.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化用户数据
     */
    private void initUserData() {
        // When the caller marks the token as invalid, the APP_SYSTEM_BACKGROUND cache entry is
        // overwritten with an empty string before anything else loads.
        if (getIntent().hasExtra("IS_TOKEN_INVALID")) {
            ACache.get(getApplicationContext()).put("APP_SYSTEM_BACKGROUND", "");
        }
        UserInfoDao userInfoDao = new UserInfoDao(this);
        userInfos = userInfoDao.getUserInfoList();
        userInfo = application.getUserInfo();
        String accountNum = (userInfo == null ? "" : userInfo.getAppAccount());
        // The account from onCreate wins; if it is empty, the saved user's app account is used; if
        // there is no saved user either, the field stays empty.
        loginAccount.setText(!StringUtils.isEmpty(account)?account:accountNum);
        loginAccount.setSelection(loginAccount.getText().length());
        // The saved phone is reused only if the field now holds that user's app account or phone.
        // Example: field "13800000000" equal to getUserPhone() makes mUserPhone that number.
        if (userInfo != null && StringUtils.isNotBlank(userInfo.getUserPhone())
                && (StringUtils.isEquals(loginAccount.getText().toString(), userInfo.getAppAccount())
                || StringUtils.isEquals(loginAccount.getText().toString(), userInfo.getUserPhone()))) {
            mUserPhone = userInfo.getUserPhone();
        }
        // The popup is built only when saved users exist; passwordClick checks the same condition
        // before opening it, so it never uses a null window.
        if (userInfos != null && userInfos.size() > 0) {
            initUsersPopupWindow();
        }

    }

    private KeyboardChangeListener.KeyBoardListener mKeyBoardListener = new KeyboardChangeListener.KeyBoardListener() {

        @Override
        public void onKeyboardChange(boolean isShow) {
            isInputShow = isShow;
        }
    };

    private void initUsersPopupWindow() {
        usersPopupWindow = new LoginPopupWindow(this, userInfos, USER_CHOOSE_EVENT_METHOD);
        usersPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeArrowImg();
            }
        });
    }

    /**
     * Called through the framework's event bus with the name the popup was built with; position -1
     * means an entry was removed, and any other value indexes userInfos.
     */
    @OnEvent(name = USER_CHOOSE_EVENT_METHOD, onBefore = true, ui = true)
    public void loginUserItemClick(int position, String userPhone) {
        switch (position) {
            // The fields are cleared only when the removed entry's phone matches the typed
            // account, ignoring case; otherwise the current input stays.
            case -1:
                String accountStr = loginAccount.getText().toString();
                if (StringUtils.isNotBlank(accountStr)
                        && accountStr.equalsIgnoreCase(userPhone)) {
                    loginAccount.getEditableText().clear();
                    loginPassword.getEditableText().clear();
                }
                usersPopupWindow.dismissWindow();
                break;
            // setText fires the watcher, so mUserPhone becomes "" and is not refilled from the
            // chosen entry. The password is kept only if the account text did not change.
            default:
                userInfo = userInfos.get(position);
                String userAccountText = loginAccount.getText().toString();
                loginAccount.setText(userInfo.getAppAccount());
                loginAccount.setSelection(loginAccount.getText().length());
                if (!StringUtils.isEquals(userAccountText, userInfo.getAppAccount())) {
                    loginPassword.getEditableText().clear();
                }
                usersPopupWindow.dismissWindow();
                break;
        }
    }

    /**
     * 改变箭头样式
     */
    private void changeArrowImg() {
        // The tag flips on each call. Example: tag 0 shows the up arrow and stores 1; the next
        // call, on popup dismiss, shows the down arrow and stores 0.
        int tag = (int) accountArrowImg.getTag();
        accountArrowImg.setImageResource(tag == 0 ? R.mipmap.login_arrow_up_new : R.mipmap.login_arrow_down_new);
        accountArrowImg.setTag(tag == 0 ? 1 : 0);
    }

    /**
     * 初始化网络请求工具类
     */
    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws Exception {
                // msgWhat is the request code passed to sendJsonRequest: 1001 for the address
                // lookup, 1002 for both the password and the passwordless login.
                switch (msgWhat) {
                    case 1001:
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SystemInfo>>() {
                        }.getType();
                        List<SystemInfo> systemInfos = gson.fromJson(result.getData(), type);
                        // Only the first entry is used. Example: repositoryIp "host:port" and
                        // repProName "app" give "host:port/app/service".
                        SystemInfo systemInfo = systemInfos.get(0);
                        String configIP = systemInfo.getRepositoryIp() + "/" + systemInfo.getRepProName() + "/service";
                        //保存挂载的ip地址
                        CommUtil.getInstance().saveConfigIP(configIP);
                        // The password is read when the reply arrives, not when the button was
                        // pressed, so edits made in between are sent.
                        loginFromWeb(loginPassword.getText().toString());
                        break;
                    case 1002:
                        ActivationInfo activationInfo = new Gson().fromJson(result.getData(), ActivationInfo.class);
                        // An empty hospital list means a failed login for the user: nothing is
                        // cached and the screen stays open.
                        if (activationInfo.getHosConfig().size() > 0) {
                            // Token and phone are cached before the hand-off. USER_PHONE is what
                            // onCreate prefills next time and what the fingerprint path sends.
                            ACache.get(PasswordLoginActivity.this).put("USER_TOKEN", activationInfo.getToken());
                            ACache.get(PasswordLoginActivity.this).put("USER_PHONE", loginAccount.getText().toString());

                            UserInfoManager userInfoManager = new UserInfoManager(PasswordLoginActivity.this);
                            // The account text is handed over together with "1"; the activity
                            // finishes right after, so back does not return here.
                            userInfoManager.transferLogin(activationInfo.getHosConfig(), loginAccount.getText().toString(), "1");
                            finish();
                        } else {
                            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "尚未配置医院信息，请联系管理员", 2000);
                        }

                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The server's error text is always shown; the checks below add navigation for
                // some error codes.
                BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorName(), 2000);
                // Either of these two codes opens phone activation with the typed account
                // prefilled as PHONE.
                if (("00070").equals(result.getErrorCode()) || ("00071").equals(result.getErrorCode())) {
                    Intent intent = new Intent(PasswordLoginActivity.this, ActivationByPhoneActivity.class);
                    intent.putExtra("PHONE", loginAccount.getText().toString());
                    startActivity(intent);
                }
                // This code opens a dialog asking for a phone number, which restarts the lookup
                // with it.
                if (("00082").equals(result.getErrorCode())) {
                    LoginWitnPhone();
                }
            }
        };
    }

    /**
     * 登录需要重新输入手机号
     */
    private void LoginWitnPhone() {
        // The dialog must be shown before its window gets the custom layout; otherwise
        // findViewById on it finds nothing.
        final AlertDialog builder = new AlertDialog.Builder(PasswordLoginActivity.this).create();
        builder.show();
        builder.getWindow().setContentView(R.layout.dialog_passward_phone);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the dialog's EditText.
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView view = (ImageView) builder.findViewById(R.id.dialog_phone_delete);
        final EditText et_phone = (EditText) builder.findViewById(R.id.dialog_phone_edittext);
        ImageView view1 = (ImageView) builder.findViewById(R.id.dialog_phone_login);
        builder.getWindow().findViewById(R.id.dialog_phone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        et_phone.getText().toString();
        builder.getWindow().findViewById(R.id.dialog_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                // The typed phone replaces mUserPhone for this one lookup only; the field keeps
                // its old value.
                getSystemIP(phone);
                builder.dismiss();
            }
        });
    }

    /**
     * 页面按钮点击事件
     *
     * @param view
     */
    public void passwordClick(View view) {
        // One handler serves all views bound with methodName passwordClick; each case matches one
        // of the injected ids.
        switch (view.getId()) {
            case R.id.ll_acount_delete:
                loginAccount.setText("");
                loginAccount.requestFocus();
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.ll_account_arrow:
                if (userInfos != null && userInfos.size() > 0) {
                    changeArrowImg();
                    // The arrow is flipped before the popup shows under the account line; its
                    // dismiss listener flips it back.
                    usersPopupWindow.showPopupWindow(lineImg);
                }
                break;
            case R.id.ll_password_delete:
                loginPassword.setText("");
                loginPassword.requestFocus();
                passwordDeleteLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_login_question:
                Intent findPasswordIntent = new Intent(this, FindPasswordActivity.class);
                startActivity(findPasswordIntent);
                break;
            // The typed account goes along as PHONE, so the face-login screen opens with the same
            // user, and this screen closes.
            case R.id.tv_login_face:
                Intent faceLoginIntent = new Intent(PasswordLoginActivity.this, LoginActivity.class);
                faceLoginIntent.putExtra("PHONE", loginAccount.getText().toString());
                startActivity(faceLoginIntent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发送请求判断用户名和密码是否正确
     */
    private void loginFromWeb(String pwd) {
        // Validated again because this runs later, from the lookup reply, and the fields may have
        // changed meanwhile.
        if (StringUtils.isBlank(loginAccount.getText().toString())
                && StringUtils.isBlank(pwd)) {
            Toast.makeText(getApplicationContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(loginAccount.getText().toString())) {
            Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(pwd)) {
            Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("phoneNum", loginAccount.getText().toString());
            dataMap.put("userPwd", pwd);
            dataMap.put("mac", AppDataUtil.getMAC());
            dataMap.put("imei", AppDataUtil.getIMEI());
            dataMap.put("address", application.getLocationCity());
            String list = CommUtil.changeJson(dataMap);
            // Sent with code 1002 to the address kept in IPConfig; the saved configIP is expected
            // to reach it, since the lookup reply saves it just before calling here.
            volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "", list)), 1, "login2", IPConfig.getInstance().CONFIG_SERVER_IP);
        }
    }

    /**
     * 发送免密登录请求
     */
    private void checkUserFromWeb(String user_phone) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("phoneNum", user_phone);
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        dataMap.put("address", ((MedicalApplication) getApplication()).getLocationCity());
        String list = CommUtil.changeJson(dataMap);
         String methodName = "nopasslogin2";
        // Uses the same reply code 1002 as password login, so success and failure go through the
        // same handling in initVolley.
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S001", list)), 1, methodName, IPConfig.getInstance().CONFIG_SERVER_IP);
    }

    /**
     * 获取app系统挂载的ip地址
     *
     * @param telephone 查看的手机号
     */
    private void getSystemIP(String telephone) {
        Map<String, String> dataMap = new HashMap<>();
        // Both keys go to the lookup: phoneNum may be empty, and phoneNumOrAccount is always the
        // current field text.
        dataMap.put("phoneNum", telephone);
        dataMap.put("phoneNumOrAccount", loginAccount.getText().toString());
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, list)), 1, "selectByPhone2", "https://cloud.example:8443/User-Ascription/service");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PackageManager pm = getPackageManager();
        ResolveInfo homeInfo =
                pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME), 0);
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityInfo ai = homeInfo.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
            startActivitySafely(startIntent);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * NEW_TASK is needed to launch the home activity in its own task; a missing or forbidden
     * target is swallowed, so back then does nothing.
     */
    private void startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {

        } catch (SecurityException e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
