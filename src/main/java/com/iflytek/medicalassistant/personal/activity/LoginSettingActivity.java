/*
 * A login-settings screen that toggles fingerprint login, changes the password, runs a two-stage
 * password-then-voiceprint reset and returns a logout result to its caller. onCreate reads the
 * cached user info once, then wires the fingerprint switch, the network helper, the voiceprint
 * client and the two dialogs. The voiceprint query's answer is kept in isModelCreate, which later
 * decides whether the reset flow deletes the old model before opening registration. Both server
 * calls go through one VolleyTool and are told apart by message codes 1001 (password check) and
 * 1002 (password change), whose callbacks drive the dialogs.
 */
package com.iflytek.medicalassistant.personal.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceDeleteListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.util.mfv.util.VoiceVerifyUtil;
import com.iflytek.medicalassistant.widget.ChangePasswordDialog;
import com.iflytek.medicalassistant.widget.CustomResetDialog;
import com.iflytek.medicalassistant.widget.SwitchView;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录设置主界面
 * 主要包括密码修改，密码重置验证，指纹登录等功能。
 *
 */
public class LoginSettingActivity extends MyBaseActivity {
    /**
     * Used as the toast context in the fingerprint callbacks and as the context for building
     * request parameters.
     */
    private MedicalApplication application;
    private VolleyTool volleyTool;

    /**
     * onClick has no case for this id or the switch below, so their clicks reach only the default
     * branch; the switch works through the state listener set in initCanFinger.
     */
    @ViewInject(id = R.id.rl_finger_login, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout fingerLayout; // 指纹整体布局视图

    @ViewInject(id = R.id.cb_finger_login, listenerName = "onClick", methodName = "onClick")
    private SwitchView finger_login; // 指纹开关按钮视图

    /**
     * Answers the hardware and enrolled-fingerprint checks in initCanFinger.
     */
    private FingerprintManagerCompat fingerManager;
    /**
     * Read once in onCreate; it supplies the fingerprint flag, the uuid used as the voiceprint ID
     * and the phone number sent as the user name.
     */
    private CacheInfo cacheInfo; // 个人缓存信息

    @ViewInject(id = R.id.ll_rlsw_login, listenerName = "onClick", methodName = "onClick")
    private LinearLayout rlsw; // 密码重置验证按钮视图

    @ViewInject(id = R.id.ll_modify_login_password, listenerName = "onClick", methodName = "onClick")
    private LinearLayout modify; // 修改密码按钮视图

    /**
     * Both dialogs are built in initDialog and are also touched by the VolleyTool callbacks, which
     * is why onErrorRequest null-checks them.
     */
    private ChangePasswordDialog changePasswordDialog; // 密码修改弹框
    private CustomResetDialog pwdResetDialog; // 重置密码输入框

    // 标题栏：返回按钮
    @ViewInject(id = R.id.title_back_login_setting, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;

    // 退出登录按钮：以 RESULT_OK 返回，由调用方（我的，请求码 706）退出登录
    @ViewInject(id = R.id.ll_exit_login, listenerName = "onClick", methodName = "onClick")
    private LinearLayout exitLogin;

    // 声纹客户端
    private VoiceVerifyUtil voiceVerifyUtil;

    // 声纹认证ID
    private String mAuthId = "";

    // 声纹是否已经创建过模型
    private boolean isModelCreate = false;

    private static String OPEN_FINGER = "1";
    private static String CLOSE_FINGER = "2";


    /**
     * Created lazily on the first delete, then reused.
     */
    private LoadingDialog iProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);

        application = (MedicalApplication) getApplication();
        fingerManager = FingerprintManagerCompat.from(this);
        // cacheInfo must be set before initCanFinger and initVoice, which both read it.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        initCanFinger();
        initVolleyTool();
        initVoice();
        initDialog();

    }

    /**
     * 根据缓存的指纹登录状态设置开关按钮
     * 根据指纹硬件和系统版本判断是否显示指纹登录
     */
    private void initCanFinger() {
        // Hidden without fingerprint hardware or below API 23, the level where the platform
        // fingerprint API appeared; the switch state is still set from the cache either way.
        if (!fingerManager.isHardwareDetected() || Build.VERSION.SDK_INT < 23) {
            fingerLayout.setVisibility(View.GONE);
        }
        finger_login.setOpened(cacheInfo.isFingerLogin());
        finger_login.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // With no enrolled fingerprint the switch is forced back off and the cached flag
                // is left unchanged.
                if (!fingerManager.hasEnrolledFingerprints()) {
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "请设置指纹", 2000);
                    finger_login.setOpened(false);
                } else {
                    finger_login.toggleSwitch(true);
                    BaseToast.showToastNotRepeat(application, "已开启指纹登录", 2000);
                    // The cached flag changes only on this path and in toggleToOff, so the switch
                    // and the cache stay in step.
                    UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);
                }
            }

            @Override
            public void toggleToOff(SwitchView view) {
                finger_login.toggleSwitch(false);
                BaseToast.showToastNotRepeat(application, "已关闭指纹登录", 2000);
                UserCacheInfoManager.getInstance().setIsFingerPrintLogin(false);
            }
        });
    }

    /**
     * 交互器初始化
     */
    private void initVolleyTool() {

        // One helper serves both requests; the msgWhat passed to sendJsonRequest comes back in
        // getRequest to pick the handler.
        volleyTool = new VolleyTool(this) {

            @Override
            public void onErrorRequest(SoapResult ret) throws Exception {
                // 密码验证请求失败处理
                if (pwdResetDialog != null && pwdResetDialog.isShowing()){
                    pwdResetDialog.clearPasswordInput();
                }

                // 修改密码失败处理
                if (changePasswordDialog != null && changePasswordDialog.isShowing()){
                    changePasswordDialog.clearInputOnError();
                }

                // For this error code the inputs are cleared but no error toast is shown.
                if("00033".equals(ret.getErrorCode())){
                    return;
                }
                Toast.makeText(getApplicationContext(),ret.getErrorName(),Toast.LENGTH_SHORT).show();
            }

            /**
             * 密码验证与修改，请求成功后处理
             * @param msgWhat       请求标记
             * @param soapResult    请求返回值
             */
            @Override
            public void getRequest(int msgWhat, SoapResult soapResult) throws JSONException, Exception {
                switch (msgWhat) {

                    // 密码验证请求处理
                    case 1001:
                        if (soapResult.isFlag()) {
                            // Closing and reopening with false moves the same dialog to its
                            // voiceprint stage, so its next confirm arrives with flag false.
                            pwdResetDialog.dismissResetDialog();
                            pwdResetDialog.showResetDialog(false);// 密码验证成功后切换到声纹验证
                        } else {
                            pwdResetDialog.clearPasswordInput();// 密码验证失败后清空输入框内容
                            BaseToast.showToastNotRepeat(LoginSettingActivity.this,
                                    "密码验证不通过,请重新输入", 2000);
                        }

                        break;

                    // 修改密码请求处理
                    case 1002:
                        if (soapResult.isFlag()) {
                            BaseToast.showToastNotRepeat(LoginSettingActivity.this, "修改密码成功", 2000);
                            changePasswordDialog.dismissChangeDialog();
                        } else {
                            changePasswordDialog.clearInputOnError();
                            BaseToast.showToastNotRepeat(LoginSettingActivity.this, "修改密码失败,请检查后重试!",
                                    2000);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Left empty, so an unreachable network gives no feedback here.
            @Override
            public void onNetUnConnected() {

            }
        };
    }

    /**
     * 声纹客户端初始化，使用缓存的uuid作为认证ID
     */
    private void initVoice() {
        mAuthId = cacheInfo.getUuid();
        voiceVerifyUtil = new VoiceVerifyUtil(this, mAuthId);
        // Until the listener reports, isModelCreate keeps its initial false, and a reset confirmed
        // before then goes straight to registration.
        voiceVerifyUtil.query(new VoiceQueryListener() {

            @Override
            public void onResult(boolean isExit) {
                if (isExit) {// 已经创建模型
                    isModelCreate = true;
                } else {// 没有创建模型
                    isModelCreate = false;
                }
            }
        });
    }

    /**
     * 弹框初始化
     */
    private void initDialog() {
        changePasswordDialog = new ChangePasswordDialog(LoginSettingActivity.this) {
            @Override
            public void onCancelClick() {
                changePasswordDialog.dismissChangeDialog();
            }

            @Override
            public void onConfirmClick() {
                // Inputs are trimmed, so surrounding spaces are neither checked nor sent.
                String oldPassword = changePasswordDialog.oldPassword.getText().toString().trim();
                String newPassword = changePasswordDialog.newPassword.getText().toString().trim();
                String verifyPassword = changePasswordDialog.verifyPassword.getText().toString().trim();

                // Checks run in order and stop at the first failure: blank old, blank new, blank
                // confirmation, then mismatch, each with its own toast.
                if (StringUtils.isBlank(oldPassword)) {
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "请输入原密码", 2000);

                } else if (StringUtils.isBlank(newPassword)) {
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "请输入新密码", 2000);
                } else if (StringUtils.isBlank(verifyPassword)) {
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "请确认新密码", 2000);
                } else if (!StringUtils.isEquals(newPassword, verifyPassword)) {
                    changePasswordDialog.clearInputOnError();
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "新密码不一致，请重新输入", 2000);
                } else {
                    // Reached only when all three fields are non-blank and the new password equals
                    // the confirmation.
                    changePasswordFromWeb(oldPassword, newPassword);
                }
            }
        };

        // 安全登录验证弹出框设置
        pwdResetDialog = new CustomResetDialog(LoginSettingActivity.this) {
            @Override
            public void onCancelClick() {
                pwdResetDialog.dismissResetDialog();
            }

            @Override
            public void onConfirmClick(boolean flag, String pwd) {
                // flag true is the password stage opened from onClick; false is the second stage
                // shown after a successful 1001 check.
                if (flag) {
                    passwordCheck(cacheInfo.getUserPhone(), pwd);
                } else {
                    pwdResetDialog.dismissResetDialog();
                    // With an existing model, the registration screen opens only after the old
                    // model is deleted; without one it opens at once.
                    if (isModelCreate) {
                        // 删除声纹模型
                        showIProgressDialog();
                        voiceVerifyUtil.delete(new VoiceDeleteListener() {

                            @Override
                            public void onResult(boolean flag) {
                                dismissIProgressDialog();
                                if (flag) {

                                    isModelCreate = false;

                                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "删除成功", 1000);
                                    Intent intent = new Intent(LoginSettingActivity.this, FaceRegistMFVActivity.class);
                                    startActivity(intent);

                                } else {

                                    // On failure the model is taken to still exist, so the next
                                    // attempt tries the delete again.
                                    isModelCreate = true;
                                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "删除失败", 1000);
                                }
                            }
                        });

                    } else {
                        // 声纹注册
                        Intent intent = new Intent(LoginSettingActivity.this, FaceRegistMFVActivity.class);
                        startActivity(intent);
                    }

                }
            }
        };

    }



    /**
     * 显示删除等待框
     */
    public void showIProgressDialog() {
        if (iProgressDialog == null) {
            // Back presses are swallowed so the wait dialog cannot be dismissed while the delete
            // is running.
            iProgressDialog = new LoadingDialog(this, "删除中...", 30000){
                @Override
                public void onBackPressed() {
                }
            };
        }
        iProgressDialog.show();
    }

    /**
     * 取消删除等待框
     */
    public void dismissIProgressDialog() {
        // Safe to call when the dialog was never created or is already closed.
        if (iProgressDialog != null && iProgressDialog.isShow()) {
            iProgressDialog.close();
        }
    }


    /**
     * 按钮点击事件
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_login_setting:   // 返回按钮
                finish();
                break;
            case R.id.ll_rlsw_login:// 安全登录验证按钮
                // true opens the dialog at its password stage; the voiceprint stage follows a
                // successful check.
                pwdResetDialog.showResetDialog(true);
                break;
            case R.id.ll_modify_login_password: // 修改密码按钮
                changePasswordDialog.showChangeDialog();
                break;
            case R.id.ll_exit_login: // 退出登录按钮
                // The caller receives RESULT_OK and performs the logout itself.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     *
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    private void changePasswordFromWeb(String oldPassword, String newPassword) {
        // The cached phone number serves as the account name on the server.
        String userName = cacheInfo.getUserPhone();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNum", userName);
        dataMap.put("oldPassword", oldPassword);
        dataMap.put("newPassword", newPassword);
        // The map becomes a JSON string, is wrapped with the "S001" parameters and serialized by
        // Gson; code 1002 routes the reply to its case in getRequest.
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1,
                "changePassword", IPConfigManager.getInstance().getConfigServerIP());
    }

    /**
     * Sends the phone and the entered password to "validPassword"; code 1001 routes the reply to
     * the reset dialog handling in getRequest.
     */
    private void passwordCheck(String username, String pwd) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNum", username);
        dataMap.put("password", pwd);
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1,
                "validPassword", IPConfigManager.getInstance().getConfigServerIP());
    }


}
