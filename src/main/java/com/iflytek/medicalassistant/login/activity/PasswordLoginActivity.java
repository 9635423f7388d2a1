/*
 * Runs a login screen where a user types an account and password, or starts fingerprint or
 * face/voice login for that account. Each route first stores its kind in tagOfClick and then calls
 * getSystemIP, which asks the user-IP service for the account's system info. It saves the first
 * entry and its phone number, then branches on tagOfClick: password login through loginFromWeb,
 * one of two fingerprint screens, or checkUserFromWeb for face/voice. Server error codes from
 * these calls go to errorRequestDispose, which may shake a field, open another login screen, or
 * show a phone-number dialog whose submit repeats the lookup with the typed number. A popup of
 * cached accounts lets the user pick or delete a remembered account, and cacheInfoList is reloaded
 * from UserCacheInfoManager after each change.
 */
package com.iflytek.medicalassistant.login.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.login.components.ClearEditText;
import com.iflytek.medicalassistant.login.components.LoginPopupWindow;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.loginmodules.R2;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.util.BDLocationUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.util.mfv.util.VoiceVerifyUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 密码登录
 */
public class PasswordLoginActivity extends MyBaseLocationActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "PasswordLoginActivity";

    @BindView(R2.id.login_account)
    ClearEditText loginAccount;
    @BindView(R2.id.login_password)
    ClearEditText loginPassword;
    @BindView(R2.id.login_account_delete_img)
    LinearLayout deleteLayout;
    @BindView(R2.id.login_btn)
    Button loginBtn;
    @BindView(R2.id.login_password_delete_img)
    LinearLayout passwordDeleteLayout;
    /**
     * Hidden in initView when the device reports no fingerprint hardware.
     */
    @BindView(R2.id.login_move_layout)
    LinearLayout printHideLayout;
    @BindView(R2.id.train_medical_fingger_print)
    LinearLayout printLoginLayout;
    @BindView(R2.id.login_face_voice)
    LinearLayout faceLoginLayout;
    /**
     * The tag of this image holds the arrow state read and flipped by changeArrowImg: 0 shows the
     * down arrow and 1 shows the up arrow.
     */
    @BindView(R2.id.account_arrow_img)
    ImageView accountArrowImg;
    @BindView(R2.id.login_account_arrow_layout)
    LinearLayout arrowLayout;
    @BindView(R2.id.eye_img)
    ImageView eyeImage;
    @BindView(R2.id.eye_layout)
    LinearLayout eyeLayout;
    /**
     * Account underline: it turns blue on focus or typing and grey when it loses focus while
     * blank. It is also the anchor the account popup opens under.
     */
    @BindView(R2.id.line_img)
    View lineImg;
    @BindView(R2.id.pwd_line)
    View pwdLine;
    @BindView(R2.id.login_question)
    TextView questionText;


    /**
     * Used only in initView, to check for fingerprint hardware.
     */
    private FingerprintManagerCompat fingerManager;
    /**
     * Cached accounts in the same order as the popup's list, which is built from it. A popup
     * position can therefore index straight into this list. It is replaced with a fresh copy from
     * UserCacheInfoManager after every select or delete.
     */
    private List<CacheInfo> cacheInfoList;
    /**
     * Created lazily on first use by showIProgressDialog and reused after that.
     */
    private LoadingDialog iProgressDialog;
    /**
     * The phone-number dialog from loginWithPhone. Either getSystemIP overload closes it after a
     * successful lookup.
     */
    private AlertDialog builder;
    /**
     * Account to prefill: the intent extra if it is not blank, otherwise the first cached account.
     */
    private String account;

    //声纹认证相关
    private String mAuthId = "";
    /**
     * Created for each face/voice check in checkUserFromWeb, using the uuid of the current cached
     * user.
     */
    private VoiceVerifyUtil voiceVerifyUtil;
    //
    private static final String USER_CHOOSE_EVENT_METHOD = "PASSWORD_USER_CHOOSE";
    /**
     * The values 1, 2 and 3 are stored in tagOfClick. The lookup success handlers and
     * errorRequestDispose read them to learn which route started the request.
     */
    public static final int clickFromLogin = 1;
    public static final int clickFromFinger = 2;
    public static final int clickFromFace = 3;
    /**
     * Stays 0 until a login route is chosen. While it is 0, a lookup success only saves the system
     * info and starts nothing.
     */
    private int tagOfClick = 0;
    /**
     * The phone number from the latest system lookup. The later login calls and the error screens
     * opened by errorRequestDispose use it.
     */
    private String phoneNumber;
    /**
     * Built only when cached accounts exist at startup. accountArrowClick shows it only under the
     * same non-empty check.
     */
    private LoginPopupWindow usersPopupWindow;
    //是否显示密码
    private boolean isDisplayPassword = false;
    //

    /*
     * @Description 跳转到PasswordLoginActivity
     * @Param [context, account]
     * @return void
     **/
    public static void start(Context context, String account) {
        // The "LOGIN_ACCOUNT" key must match the one read in initUserData.
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", account);
        intent.setClass(context, PasswordLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_new);

        // setStatusBarColor needs API 21. The content is drawn behind a transparent status bar,
        // and the light-status-bar flag asks for dark icons.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Views must be bound before initView and initUserData touch them.
        ButterKnife.bind(this);
        // Request code 0 marks the location request, and onPermissionsGranted maps code 0 to
        // getLocation. This method starts location only through that grant callback.
        if (!EasyPermissions.hasPermissions(this, locPermission)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 0, locPermission)
                            .setRationale("请求必要的权限，拒绝权限可能会无法使用App")
                            .setPositiveButtonText("确定")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.PermissionsDialog)
                            .build());
        }
        // initView must run first because it installs the text watchers. The account text set in
        // initUserData then already updates the delete icon and the login button state.
        initView();
        initUserData();
    }

    /**
     * Camera and microphone for face/voice login, requested with code 1 in loginFaceVoiceClick.
     */
    String[] needPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Fine and coarse location, requested with code 0 in onCreate.
     */
    String[] locPermission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Face/voice login continues only when both camera and microphone arrive in this grant. If
        // only one is granted, nothing happens.
        if (requestCode == 1 && perms.size() == 2) {
            goFaceActivity();
        }
        // Location starts even if only one of the two location permissions was granted.
        if (requestCode == 0) {
            //定位
            getLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A settings dialog appears only for a permanent denial. Any other denial is silently
        // ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    private void getLocation() {
        //第一次定位
        if (StringUtils.isEquals(getPackageName(), CommUtil.getCurrentProcessName(getApplicationContext()))) {
            BDLocationUtil.getInstance().initBDOptions(getApplicationContext());
            // The city is cached only when it is not blank. Latitude and longitude are cached on
            // every callback.
            BDLocationUtil.getInstance().setCallback((BDLocation location) -> {
                String lo = location.getCity();
                LogUtil.v("BDLocation", "----定位一次---+" + location.getCity());
                if (StringUtils.isNotBlank(lo)) {
                    //百度定位城市实时更新缓存
                    CacheUtil.getInstance().setLocationCity(lo);
                }
                CacheUtil.getInstance().setWgLat(location.getLatitude());
                CacheUtil.getInstance().setWgLon(location.getLongitude());
            });
            BDLocationUtil.getInstance().start();
        }
    }

    /*
     * @Description 初始化View
     * @Param []
     * @return void
     **/
    private void initView() {
        CacheUtil.getInstance().setIfFirstLeading("1");
        fingerManager = FingerprintManagerCompat.from(getApplicationContext());
        // Without fingerprint hardware, the whole fingerprint entry row is removed from the
        // layout.
        if (!fingerManager.isHardwareDetected()) {
            printHideLayout.setVisibility(View.GONE);
        }
        // Starts in state 0 with the down arrow, matching what changeArrowImg expects.
        accountArrowImg.setTag(0);
        accountArrowImg.setImageResource(R.mipmap.login_arrow_down_new);
        // NoDoubleClickListener filters rapid repeat taps so one press starts one lookup. The
        // click only records the password route and calls getSystemIP; the password is read later
        // in the success handler.
        loginBtn.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onNoDoubleClick(View view) {
                tagOfClick = clickFromLogin;
                getSystemIP();
            }
        });
        // The button stays disabled until isBtnClick sees both fields non-empty.
        loginBtn.setClickable(false);
        deleteLayout.setVisibility(View.GONE);
        passwordDeleteLayout.setVisibility(View.GONE);
        loginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads isFocused() instead of the hasFocus argument. Losing focus hides the
                // delete icon, and the underline goes grey only if the field is blank.
                if (!loginAccount.isFocused()) {
                    deleteLayout.setVisibility(View.GONE);
                    if (StringUtils.isBlank(loginAccount.getText().toString())) {
                        lineImg.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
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
                // The delete icon follows the text, not the focus. A programmatic setText, as in
                // initUserData, shows it even when the field is not focused.
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    lineImg.setBackgroundResource(R.color.home_bg_blue);
                    deleteLayout.setVisibility(View.VISIBLE);
                }
                // Called on every edit so the button state tracks both fields.
                isBtnClick();
            }
        });
        loginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Follows the same focus rules as the account field, but for the password delete
                // icon and the password underline.
                if (!loginPassword.isFocused()) {
                    passwordDeleteLayout.setVisibility(View.GONE);
                    if (StringUtils.isBlank(loginPassword.getText().toString())) {
                        pwdLine.setBackgroundResource(R.color.home_bg_line);
                    }
                } else {
                    pwdLine.setBackgroundResource(R.color.home_bg_blue);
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
                // Shows or hides the password delete icon the same way as the account watcher.
                if (s.length() <= 0) {
                    passwordDeleteLayout.setVisibility(View.GONE);
                } else {
                    pwdLine.setBackgroundResource(R.color.home_bg_blue);
                    passwordDeleteLayout.setVisibility(View.VISIBLE);
                }
                isBtnClick();
            }
        });
    }

    /*
     * @Description 初始化用户数据
     * @Param []
     * @return void
     **/
    private void initUserData() {
        // Reads the account passed through start().
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        cacheInfoList = UserCacheInfoManager.getInstance().getCacheInfoList();
        // Falls back to the first cached account when no non-blank account was passed.
        if (StringUtils.isBlank(account) && cacheInfoList.size() > 0) {
            account = cacheInfoList.get(0).getAppAccount();
        }
        // Only the presence of IS_TOKEN_INVALID matters, not its value. When present, the stored
        // last-use time is cleared.
        if (getIntent().hasExtra("IS_TOKEN_INVALID")) {
            CacheUtil.getInstance().setAppLastUseTime("");
        }
        if (StringUtils.isNotBlank(account)) {
            loginAccount.setText(account);
        }
        // Puts the cursor at the end of any prefilled account.
        loginAccount.setSelection(loginAccount.getText().length());
        // The popup is built only when cached accounts exist, so usersPopupWindow stays null
        // otherwise.
        if (cacheInfoList != null && cacheInfoList.size() > 0) {
            initUsersPopupWindow();
        }
    }

    private void isBtnClick() {
        // loginAccount.length() is the account text length. For example, account "doc1" with an
        // empty password gives 4 > 0 but 0, so the button stays grey and disabled.
        if (loginAccount.length() > 0 && loginPassword.getText().length() > 0) {
            loginBtn.setTextColor(getResources().getColor(R.color.white));
            loginBtn.setBackgroundResource(R.drawable.login_btn_bg);
            loginBtn.setClickable(true);
        } else {
            // The text color is white in both states. Only the background and clickability change.
            loginBtn.setTextColor(getResources().getColor(R.color.white));
            loginBtn.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
            loginBtn.setClickable(false);
        }
    }


    /*
     * @Description 初始化PopWindow
     * @Param []
     * @return void
     **/
    private void initUsersPopupWindow() {
        // Builds the list from cacheInfoList so popup positions match list indexes.
        ArrayList<String> list = getAccountList(cacheInfoList);
        usersPopupWindow = new LoginPopupWindow(PasswordLoginActivity.this, list, USER_CHOOSE_EVENT_METHOD);
        // Closing the popup by any means flips the arrow back, undoing the flip made when it
        // opened.
        usersPopupWindow.setDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeArrowImg();
            }
        });

    }

    /*
     * @Description 将用户信息数组转换成账号信息数组
     * @Param [cacheInfoList]
     * @return java.util.ArrayList<java.lang.String>
     **/
    private ArrayList<String> getAccountList(List<CacheInfo> cacheInfoList) {
        ArrayList<String> list = new ArrayList<>();
        if (cacheInfoList != null && cacheInfoList.size() > 0) {
            for (CacheInfo i : cacheInfoList) {
                list.add(i.getAppAccount());
            }
        }
        return list;
    }


    /*
     * @Description DropDown_Item的点击事件
     * @Param [currentPosition, user]
     * @return void
     **/
    @OnEvent(name = USER_CHOOSE_EVENT_METHOD, onBefore = true, ui = true)
    public void loginUserItemClick(int currentPosition, String user) {
        // A currentPosition of -1 means the user tapped delete on the entry named by user. Any
        // other value selects that index in cacheInfoList.
        String currentInputAccount = loginAccount.getText().toString();
        if (currentPosition != -1) {
            if (cacheInfoList.get(currentPosition) != null) {
                // setText fires the account watcher, which updates the delete icon and the button
                // state.
                loginAccount.setText(cacheInfoList.get(currentPosition).getAppAccount());
                loginAccount.setSelection(loginAccount.getText().length());
                //不是当前用户
                if (!StringUtils.isEquals(currentInputAccount, cacheInfoList.get(currentPosition).getAppAccount())) {
                    loginPassword.getEditableText().clear();
                    UserCacheInfoManager.getInstance().setCacheInfo(cacheInfoList.get(currentPosition));
                    cacheInfoList = UserCacheInfoManager.getInstance().getCacheInfoList();
                    usersPopupWindow.updateUserInfoList(getAccountList(cacheInfoList));
                }
            }
            usersPopupWindow.dismissWindow();
        } else {//删除
            // The comparison ignores case. Deleting "Doc1" while "doc1" is typed empties both
            // fields.
            if (StringUtils.isNotBlank(currentInputAccount) && currentInputAccount.equalsIgnoreCase(user)) {
                loginAccount.getEditableText().clear();
                loginPassword.getEditableText().clear();
            }
            // The entry is removed from the cache, then the local list and popup are refreshed so
            // positions stay aligned.
            UserCacheInfoManager.getInstance().deleteCacheInfo(user);
            cacheInfoList = UserCacheInfoManager.getInstance().getCacheInfoList();
            usersPopupWindow.updateUserInfoList(getAccountList(cacheInfoList));
            usersPopupWindow.dismissWindow();
        }
    }

    /*
     * @Description 切换ArrowImage
     * @Param []
     * @return void
     **/
    private void changeArrowImg() {
        // Flips the arrow between two states. Tag 0 becomes the up arrow with tag 1, and tag 1
        // becomes the down arrow with tag 0.
        int state = (int) accountArrowImg.getTag();
        accountArrowImg.setImageResource(state == 0 ? R.mipmap.login_arrow_up_new : R.mipmap.login_arrow_down_new);
        accountArrowImg.setTag(state == 0 ? 1 : 0);
    }

    /**
     * 判断是否配置了医院信息
     */
    private boolean checkHasConfig(ActivationInfo result) {
        // Returns true when the activation info has no hospital config, after showing a toast.
        // Callers stop on true, so true means "cannot continue".
        if (result.getHosConfig().size() <= 0) {
            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "尚未配置医院信息，请联系管理员", 2000);
            return true;
        }
        return false;
    }

    /**
     * 弹出手机登录框
     */
    private void loginWithPhone() {
        // show() runs before setContentView so the AlertDialog has finished its own setup before
        // the custom layout replaces its content.
        builder = new AlertDialog.Builder(this).create();
        builder.show();
        builder.getWindow().setContentView(R.layout.dialog_passward_phone);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside the
        // dialog.
        builder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        builder.getWindow().setBackgroundDrawableResource(R.drawable.bg_white_rect);
        final EditText et_phone = (EditText) builder.findViewById(R.id.dialog_phone_edittext);
        builder.getWindow().findViewById(R.id.dialog_phone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // A blank phone number is rejected with a toast. Otherwise the lookup is repeated with the
        // typed number, and tagOfClick keeps the route that was in progress.
        builder.getWindow().findViewById(R.id.dialog_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();

                if (StringUtils.isBlank(phone)) {
                    BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "手机号码不可为空", 2000);
                    return;
                }

                getSystemIP(phone);
            }
        });
    }


    @OnClick(R2.id.login_password_delete_img)
    public void passwordDeleteClick() {
        // Clears the password and returns focus to the field. The watcher then also disables the
        // login button.
        loginPassword.setText("");
        loginPassword.requestFocus();
        passwordDeleteLayout.setVisibility(View.GONE);
    }

    @OnClick(R2.id.login_account_delete_img)
    public void accountDeleteClick() {
        // Clears the account and returns focus to the field. The watcher then also disables the
        // login button.
        loginAccount.setText("");
        loginAccount.requestFocus();
        deleteLayout.setVisibility(View.GONE);
    }

    @OnClick(R2.id.train_medical_fingger_print)
    public void loginPrintClick() {
        // Fingerprint login needs only an account, not a password.
        if (StringUtils.isBlank(loginAccount.getText().toString())) {
            loginAccount.setShakeAnimation();
            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "请输入账号", 2000);
            return;
        }
        tagOfClick = clickFromFinger;
        getSystemIP();
    }


    @OnClick(R2.id.login_face_voice)
    public void loginFaceVoiceClick() {
        // Request code 1 leads back through onPermissionsGranted to goFaceActivity once both
        // permissions are granted.
        if (!EasyPermissions.hasPermissions(this, needPermissions)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, needPermissions)
                            .setRationale("请求必要的权限，拒绝权限可能会无法使用App")
                            .setPositiveButtonText("确定")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.PermissionsDialog)
                            .build());
        } else {
            goFaceActivity();
        }
    }

    private void goFaceActivity() {
        // The account check lives here, not in the click handler, so both the direct path and the
        // path through the permission grant validate it.
        if (StringUtils.isBlank(loginAccount.getText().toString())) {
            loginAccount.setShakeAnimation();
            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "请输入账号", 2000);
            return;
        }
        tagOfClick = clickFromFace;
        getSystemIP();
    }


    @OnClick(R2.id.login_account_arrow_layout)
    public void accountArrowClick() {
        // The arrow flips to up before the popup opens under the account underline. The dismiss
        // listener flips it back.
        if (cacheInfoList != null && cacheInfoList.size() > 0) {
            changeArrowImg();
            usersPopupWindow.showPopupWindow(lineImg);
        }
    }


    @OnClick(R2.id.eye_layout)
    public void eyeLayoutClick() {
        // HideReturnsTransformationMethod shows the password as plain text, and
        // PasswordTransformationMethod masks it again.
        isDisplayPassword = !isDisplayPassword;
        if (isDisplayPassword) {
            //显示密码
            eyeImage.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
            loginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        } else {
            //隐藏密码
            eyeImage.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
            loginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the transformation changes.
        loginPassword.setSelection(loginPassword.getText().length());
    }

    @OnClick(R2.id.login_question)
    public void loginQuestionClick() {
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    // 请求接口  1
    @SuppressLint("CheckResult")
    private void loginFromWeb(final String phoneNum, String userPwd) {
        // phoneNum is the number found by the system lookup, not a typed value. The OAID goes
        // under the "mac" key, along with the IMEI and the cached city.
        Map<String, Object> param = new HashMap<>();
        param.put("phoneNum", phoneNum);
        param.put("userPwd", userPwd);
        param.put("mac", CacheUtil.getInstance().getOAID());
        param.put("imei", AppDataUtil.getIMEI());
        param.put("address", CacheUtil.getInstance().getLocationCity());
        // update() is called on the SSO wrapper before each SSO request, ahead of getInstance().
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService().loginFromWeb(NetUtil.getRequestParam(PasswordLoginActivity.this, param, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // On success, the activation info is parsed and the flow stops if no
                        // hospital is configured. Otherwise activation and cache info are saved
                        // under the typed account, the password is stored, and control passes to
                        // transferLogin. This screen then finishes.
                        UserInfoManager loginManager = new UserInfoManager(PasswordLoginActivity.this);
                        ActivationInfo activationInfo = new Gson().fromJson(result.getData(), ActivationInfo.class);
                        if (checkHasConfig(activationInfo)) return;
                        ActivationInfoManager.getInstance().saveActivationInfo(activationInfo, loginAccount.getText().toString());
                        UserCacheInfoManager.getInstance().updateUserCacheInfo(activationInfo, loginAccount.getText().toString());
                        UserCacheInfoManager.getInstance().setPassword(loginPassword.getText().toString());
                        loginManager.transferLogin(activationInfo.getHosConfig(), loginAccount.getText().toString(), "1", activationInfo.getStrongPass());
                        finish();
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server error codes go to errorRequestDispose with tagOfClick still set
                        // to the password route.
                        errorRequestDispose(result);
                    }

                    // Network errors get no extra handling in this callback.
                    @Override
                    protected void onNetError(String message) throws Exception {

                    }


                });

    }

    /*
     * @Description 请求接口3,校验用户信息
     * @Param [phoneNum]
     * @return void
     **/
    @SuppressLint("CheckResult")
    private void checkUserFromWeb(final String phoneNum) {
        // Checks the user for face/voice login, so no password is sent. The other fields match
        // loginFromWeb.
        Map<String, Object> param = new HashMap<>();
        param.put("phoneNum", phoneNum);
        param.put("mac", CacheUtil.getInstance().getOAID());
        param.put("imei", AppDataUtil.getIMEI());
        param.put("address", CacheUtil.getInstance().getLocationCity());
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService().checkUserFromWeb1(NetUtil.getRequestParam(this, param, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PasswordLoginActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Stops if no hospital is configured. Otherwise it saves the activation
                        // and cache info, then queries voiceprint enrollment.
                        ActivationInfo activationInfo = new Gson().fromJson(result.getData(), ActivationInfo.class);
                        if (checkHasConfig(activationInfo)) return;

                        ActivationInfoManager.getInstance().saveActivationInfo(activationInfo, loginAccount.getText().toString());
                        UserCacheInfoManager.getInstance().updateUserCacheInfo(activationInfo, loginAccount.getText().toString());
                        // The uuid is read from the current cache info after the update above and
                        // used as the verification id.
                        mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();
                        voiceVerifyUtil = new VoiceVerifyUtil(PasswordLoginActivity.this, mAuthId);
                        // The progress dialog stays up until the voice query reports back.
                        showIProgressDialog();
                        voiceVerifyUtil.query(new VoiceQueryListener() {
                            @Override
                            public void onResult(boolean response) {
                                dismissIProgressDialog();
                                // true opens the face login screen. false opens the face-password
                                // screen with the account and the cached phone number.
                                if (response) {
                                    Intent intent = new Intent(PasswordLoginActivity.this, LoginFaceActivity.class);
                                    startActivity(intent);
                                } else {
                                    LoginFacePasswordActivity.start(PasswordLoginActivity.this, loginAccount.getText().toString(), UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
                                }
                            }
                        });
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Codes 00070 and 00071 here lead errorRequestDispose to the face-password
                        // screen, because tagOfClick is the face route.
                        errorRequestDispose(result);
                    }

                    @Override
                    protected void onNetError(String message) throws Exception {

                    }


                });

    }

    /*
     * @Description 请求接口2,登录特定方式获取手机号
     * @Param [phone]
     * @return void
     **/
    @SuppressLint("CheckResult")
    private void getSystemIP(final String phone) {
        // Works like the no-argument overload, except phoneNum is the number typed in the phone
        // dialog.
        Map<String, Object> param = new HashMap<>();
        param.put("phoneNumOrAccount", loginAccount.getText().toString());
        param.put("phoneNum", phone);
        UserIPRetrofitWrapper.getInstance().getService().getSystemIP(NetUtil.getRequestParam(this, param, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PasswordLoginActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // A successful lookup closes the phone dialog if it is still open.
                        if (builder != null && builder.isShowing())
                            builder.dismiss();
                        List<SystemInfo> systemInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<SystemInfo>>() {
                        }.getType());
                        // An empty result stops the flow with a toast. Only the first entry of a
                        // non-empty result is used.
                        if (systemInfoList.size() == 0) {
                            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "尚未配置用户信息，请联系管理员", 2000);
                            return;
                        }
                        SystemInfo systemInfo = systemInfoList.get(0);
                        IPConfigManager.getInstance().saveSystemInfo(systemInfo);
                        phoneNumber = systemInfo.getUserPhone();
                        // Continues the route stored in tagOfClick.
                        if (tagOfClick == clickFromLogin) {
                            loginFromWeb(phoneNumber, loginPassword.getText().toString());
                        } else if (tagOfClick == clickFromFinger) {
                            CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(loginAccount.getText().toString());
                            //如果有指纹缓存信息，直接进入指纹登录页面，否则输入密码登录
                            if (cacheInfo != null && cacheInfo.isFingerLogin() && StringUtils.isBlank(CacheUtil.getInstance().getRealmTag())) {
                                // The current cache info and IP config are switched to this
                                // account before the fingerprint screen starts.
                                UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
                                IPConfigManager.getInstance().updateConfigInfoByAccount(loginAccount.getText().toString());
                                startActivity(new Intent(PasswordLoginActivity.this, FingerPrintLoginActivity.class));
                            } else {
                                FingerPrintPasswordActivity.start(PasswordLoginActivity.this, loginAccount.getText().toString(), phoneNumber);
                            }
                        } else if (tagOfClick == clickFromFace) {
                            checkUserFromWeb(phoneNumber);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Code 00082 from this lookup can reopen the phone dialog through
                        // loginWithPhone.
                        errorRequestDispose(result);
                    }

                    @Override
                    protected void onNetError(String msg) {

                    }

                });
    }

    /*
     * @Description 请求接口2,登录特定方式获取手机号
     * @Param []
     * @return void
     **/
    @SuppressLint("CheckResult")
    private void getSystemIP() {
        // Sends the typed account plus the phone number cached for it, or an empty string when the
        // account is not cached.
        Map<String, Object> param = new HashMap<>();
        param.put("phoneNumOrAccount", loginAccount.getText().toString());
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(loginAccount.getText().toString());
        param.put("phoneNum", cacheInfo != null ? cacheInfo.getUserPhone() : "");
        UserIPRetrofitWrapper.getInstance().getService().getSystemIP(NetUtil.getRequestParam(this, param, "S001"))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(PasswordLoginActivity.this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Success handling matches the phone-dialog overload from here on.
                        if (builder != null && builder.isShowing())
                            builder.dismiss();
                        List<SystemInfo> systemInfoList = new Gson().fromJson(result.getData(), new TypeToken<List<SystemInfo>>() {
                        }.getType());
                        // An empty result stops the flow with a toast. Only the first entry is
                        // used.
                        if (systemInfoList.size() == 0) {
                            BaseToast.showToastNotRepeat(PasswordLoginActivity.this, "尚未配置用户信息，请联系管理员", 2000);
                            return;
                        }
                        SystemInfo systemInfo = systemInfoList.get(0);
                        IPConfigManager.getInstance().saveSystemInfo(systemInfo);
                        phoneNumber = systemInfo.getUserPhone();
                        // Continues the route stored in tagOfClick.
                        if (tagOfClick == clickFromLogin) {
                            loginFromWeb(phoneNumber, loginPassword.getText().toString());
                        } else if (tagOfClick == clickFromFinger) {
                            CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(loginAccount.getText().toString());
                            //如果有指纹缓存信息，直接进入指纹登录页面，否则输入密码登录
                            if (cacheInfo != null && cacheInfo.isFingerLogin() && StringUtils.isBlank(CacheUtil.getInstance().getRealmTag())) {
                                UserCacheInfoManager.getInstance().setCacheInfo(cacheInfo);
                                IPConfigManager.getInstance().updateConfigInfoByAccount(loginAccount.getText().toString());
                                startActivity(new Intent(PasswordLoginActivity.this, FingerPrintLoginActivity.class));
                            } else {
                                FingerPrintPasswordActivity.start(PasswordLoginActivity.this, loginAccount.getText().toString(), phoneNumber);
                            }
                        } else if (tagOfClick == clickFromFace) {
                            checkUserFromWeb(phoneNumber);
                        }
                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Error codes from the lookup follow the same mapping as the login calls.
                        errorRequestDispose(result);
                    }

                    @Override
                    protected void onNetError(String msg) {

                    }

                });
    }

    private void showIProgressDialog() {
        // Created once and reused. The overridden onBackPressed does nothing, so the back key
        // cannot close it during verification.
        if (iProgressDialog == null) {
            iProgressDialog = new LoadingDialog(this, "验证中...", 30000) {
                @Override
                public void onBackPressed() {
                }
            };
        }
        iProgressDialog.show();
    }

    private void dismissIProgressDialog() {
        // Closes the dialog only if it exists and is showing, so calling this twice or before any
        // query does nothing.
        if (iProgressDialog != null && iProgressDialog.isShow()) {
            iProgressDialog.close();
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

    @Override
    protected void onDestroy() {
        // Closes any open progress dialog before the activity is torn down, so it does not outlive
        // the activity's window.
        dismissIProgressDialog();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo =
                getPackageManager().resolveActivity(i, 0);
        // Back moves the whole task to the background instead of finishing, so returning to the
        // app shows this screen again. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startActivitySafely(Intent intent) {
        // Adds FLAG_ACTIVITY_NEW_TASK and ignores a missing or forbidden target instead of
        // throwing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
        }
    }

    private void errorRequestDispose(HttpResult result) {
        // First maps the server code string to a local case, then acts on that case. Any unlisted
        // code stays -1 and falls to the default toast.
        int code = -1;
        switch (result.getErrorCode()) {
            case "00065":
                code = 0;
                break;
            case "00070":
                code = 2;
                break;
            case "00071":
                code = 3;
                break;
            case "00079":
                code = 1;
                break;
            case "00082":
                code = 4;
                break;
        }
        switch (code) {
            // Code 00065 shakes the password field and shows the server message.
            case 0:
                //密码错误
                loginPassword.setShakeAnimation();
                BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorMessage(), 2000);
                break;
            // Code 00079 shakes the account field and shows the server message.
            case 1:
                //用户名不正确
                loginAccount.setShakeAnimation();
                BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorMessage(), 2000);
                break;
            case 2:
            case 3:
                // Codes 00070 and 00071 depend on the route. Face opens the face-password screen,
                // and password opens phone activation with the typed password and a toast. The
                // fingerprint route does nothing here.
                if (tagOfClick == clickFromFace) {
                    LoginFacePasswordActivity.start(PasswordLoginActivity.this, loginAccount.getText().toString(), phoneNumber);
                } else if (tagOfClick == clickFromLogin) {
                    //手机号登录
                    ActivationByPhoneActivity.start(this, loginAccount.getText().toString(), phoneNumber, loginPassword.getText().toString());
                    BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorMessage(), 2000);
                }
                break;
            case 4:
                //手机号登录
                loginWithPhone();
                break;
            default:
                // Any other code only shows the server's message.
                BaseToast.showToastNotRepeat(PasswordLoginActivity.this, result.getErrorMessage(), 2000);
                break;
        }
    }

}
