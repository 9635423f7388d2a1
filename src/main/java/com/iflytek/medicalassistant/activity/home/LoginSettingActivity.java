/*
 * Runs the login-settings screen: a fingerprint-login switch, a password-change dialog, and a way
 * into face and voice enrollment that first asks for the current password. onCreate builds the
 * parts in order: the switch state, the network callback, the voice-model query and the two
 * dialogs. Both dialogs send JSON requests through volleyTool under code 1001 (password check) or
 * 1002 (password change), and getRequest uses that code to send each reply back to the dialog that
 * made the request. After the password check passes, the reset dialog is shown again with false. A
 * confirm with isPasswordCheck false deletes any voice model that isModelCreate reports, then
 * starts FaceRegistMFVActivity.
 */
package com.iflytek.medicalassistant.activity.home;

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
import com.iflytek.component.dialog.IProgressDialog;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceDeleteListener;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.util.mfv.util.VoiceVerifyUtil;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.components.CustomResetDialog;
import com.iflytek.medicalassistant.widget.SwitchView;
import com.iflytek.medicalassistant.components.pulltorefresh.ChangePasswordDialog;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录设置界面
 */
public class LoginSettingActivity extends MyBaseActivity{
    
    @ViewInject(id = R.id.title_back_login_setting, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    // 修改密码
    @ViewInject(id = R.id.ll_modify_login_password, listenerName = "onClick", methodName = "onClick")
    private LinearLayout modify;
    //人脸登录的设置
    @ViewInject(id = R.id.ll_rlsw_login, listenerName = "onClick", methodName = "onClick")
    private LinearLayout rlsw;
    @ViewInject(id = R.id.rl_finger_login, listenerName = "onClick", methodName = "onClick")
    private RelativeLayout fingerLayout;
    /**
     * Its id has no case in onClick, so clicks fall to default there. Its on and off changes are
     * handled by the state listener set in initCanFinger.
     */
    @ViewInject(id = R.id.cb_finger_login, listenerName = "onClick", methodName = "onClick")
    private SwitchView finger_login;//是否开启了指纹登录
    /**
     * Filled with the current user's uuid in initVoice and passed to VoiceVerifyUtil, so voice
     * queries and deletes act on that user's model.
     */
    private String mAuthId = "";

    private ChangePasswordDialog changePasswordDialog;
    private CustomResetDialog pwdResetDialog;

    private MedicalApplication application;
    private VolleyTool volleyTool;
    
    private IProgressDialog iProgressDialog;
    /**
     * Set by the voice query callback to whether a model exists. It is cleared after a successful
     * delete and decides whether enrollment must delete first. It stays false until the callback
     * sets it.
     */
    private boolean isModelCreate = false;
    private VoiceVerifyUtil voiceVerifyUtil;

    private FingerprintManagerCompat fingerManager;
    
    /**
     * Values stored under the cache key "IF_OPEN_FINGER"; WelcomeActivity opens fingerprint login
     * only when the key holds "1".
     */
    private static String OPEN_FINGER = "1";
    private static String CLOSE_FINGER = "2";
    /**
     * Stays null when the key was never written or the cache read throws; the switch then keeps
     * its default state.
     */
    private String mIf_open_finger;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting);
        
        application = (MedicalApplication) getApplication();
        fingerManager = FingerprintManagerCompat.from(this);
        // Order matters: fingerManager must exist before initCanFinger uses it, and the dialog
        // callbacks built last call into volleyTool and voiceVerifyUtil.
        initCanFinger();
        initVolleyTool();
        initVoice();
        initDialog();
        
    }
    
    /**
     * 是否能够开启指纹
     */
    private void initCanFinger(){
        // The fingerprint API needs API level 23 or higher. The row is only hidden, so the switch
        // and its listener are still set up below.
        if (!fingerManager.isHardwareDetected() || Build.VERSION.SDK_INT < 23 ){
            fingerLayout.setVisibility(View.GONE);
        }
        
        try {
            mIf_open_finger = ACache.get(this).getAsString("IF_OPEN_FINGER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(mIf_open_finger!=null){
            if(StringUtils.isEquals(mIf_open_finger, OPEN_FINGER)){
                finger_login.setOpened(true);
            }else if(StringUtils.isEquals(mIf_open_finger, CLOSE_FINGER)){
                finger_login.setOpened(false);
            }
        }

        finger_login.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {  
            @Override  
            public void toggleToOn(SwitchView view) {  
                // With no fingerprint enrolled, the switch is forced back off and nothing is
                // written, so the cache keeps whatever value it had before.
                if ( !fingerManager.hasEnrolledFingerprints() )
                {
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "请设置指纹", 2000);
                    finger_login.setOpened(false);
                }
                else
                {
                    finger_login.toggleSwitch(true);
                    BaseToast.showToastNotRepeat(LoginSettingActivity.this.application, "开启指纹登录" , 2000 );
                    // This "1" is the value WelcomeActivity checks to route the next launch to
                    // FingerPrintLoginActivity.
                    ACache.get(LoginSettingActivity.this).put("IF_OPEN_FINGER", OPEN_FINGER);
                }
            }  
      
            @Override  
            public void toggleToOff(SwitchView view) {  
                finger_login.toggleSwitch(false);  
                BaseToast.showToastNotRepeat(LoginSettingActivity.this.application, "关闭指纹登录" , 2000 );
                ACache.get(LoginSettingActivity.this).put("IF_OPEN_FINGER", CLOSE_FINGER);
            }  
        });  
    }
    
    private void initVolleyTool(){
        volleyTool = new VolleyTool(this){

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // msgWhat is the request code given to sendJsonRequest: 1001 comes from
                // passwordCheck and 1002 from changePasswordFromWeb. Any other code is ignored.
                switch (msgWhat) {
                case 1001:
                    if (result.isFlag()) {
                        //验证成功
                        pwdResetDialog.dismissResetDialog();
                        // The dialog is dismissed and shown again with false, which moves it from
                        // password entry to the face and voice step handled in onConfirmClick.
                        pwdResetDialog.showResetDialog(false);
                    } else {
                        pwdResetDialog.clearPasswordInput();
                        BaseToast.showToastNotRepeat(LoginSettingActivity.this, "密码验证不通过,请重新输入", 0);
                    }
                    break;
                case 1002:
                    if (result.isFlag()) {
                        BaseToast.showToastNotRepeat(LoginSettingActivity.this, "修改密码成功", 2000);
                        changePasswordDialog.dismissChangeDialog();
                    } else {
                        changePasswordDialog.clearInputOnError();
                        BaseToast.showToastNotRepeat(LoginSettingActivity.this, "修改密码失败,请检查后重试!",2000);
                    }
                    break;
                
                default:
                    break;
                }
            }

            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Either dialog's request can fail here, so the password fields of whichever
                // dialog is still showing are cleared.
                if ( pwdResetDialog != null && pwdResetDialog.isShowing() )
                {
                    pwdResetDialog.clearPasswordInput();
                }
                if ( changePasswordDialog != null && changePasswordDialog.isShowing() )
                {
                    changePasswordDialog.clearInputOnError();
                }
                // Every error code except "00033" shows its error name in a short toast; "00033"
                // clears the inputs but shows nothing.
                if ( !"00033".equals( result.getErrorCode() ) )
                {
                    Toast.makeText(getApplicationContext(), result.getErrorName(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        
    }
    
    private void initVoice(){
        mAuthId = application.getUserInfo().getUuid();
        voiceVerifyUtil = new VoiceVerifyUtil(this,mAuthId);
        // The callback stores whether a model exists for mAuthId; deleting one before face
        // enrollment depends on it.
        voiceVerifyUtil.query(new VoiceQueryListener(){

            @Override
            public void onResult(boolean isExit) {
                if ( isExit )
                {
                    isModelCreate = true;
                }
                else
                {
                    isModelCreate = false;
                }
            }
            
        });
        
    }

    private void initDialog(){
        changePasswordDialog = new ChangePasswordDialog(LoginSettingActivity.this){
            
            @Override
            public void onConfirmClick() {
                String oldPassword = changePasswordDialog.oldPassword.getText().toString().trim();
                String newPassword = changePasswordDialog.newPassword.getText().toString().trim();
                String verifyPassword = changePasswordDialog.verifyPassword.getText().toString().trim();
                // Checks run in order and stop at the first failure. Only when all four pass is a
                // request sent. For example, new "b" and confirm "c" clear the inputs and show the
                // mismatch toast without any request.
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
                    changePasswordFromWeb(oldPassword, newPassword);
                }
            }
            
            @Override
            public void onCancelClick() {
                changePasswordDialog.dismissChangeDialog();
            }
        };
        
        pwdResetDialog = new CustomResetDialog(LoginSettingActivity.this){

            @Override
            public void onConfirmClick(boolean isPasswordCheck,String password) {
               
                if ( isPasswordCheck )
                {
                    // The user's phone number serves as the user name; the server's reply returns
                    // to getRequest as code 1001.
                    passwordCheck(application.getUserInfo().getUserPhone(),password);
                }
                else
                {
                    //声纹和人脸设置：先删除已有声纹模型，再进入人脸注册
                    pwdResetDialog.dismissResetDialog();
                    // When a model exists, enrollment starts only after a successful delete. A
                    // failed delete keeps isModelCreate true and opens nothing.
                    if ( isModelCreate )
                    {
                        showIProgressDialog();
                        voiceVerifyUtil.delete(new VoiceDeleteListener(){

                            @Override
                            public void onResult(boolean isSuccess) {
                                dismissIProgressDialog();
                                if ( isSuccess )
                                {
                                    isModelCreate = false;
                                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "删除成功", 1000);
                                    Intent intent = new Intent(LoginSettingActivity.this,FaceRegistMFVActivity.class);
                                    startActivity(intent);
                                }
                                else
                                {
                                    isModelCreate = true;
                                    BaseToast.showToastNotRepeat(LoginSettingActivity.this, "删除失败", 1000);
                                }
                                
                            }
                            
                        });
                    }
                    else
                    {
                        Intent intent = new Intent(LoginSettingActivity.this,FaceRegistMFVActivity.class);
                        startActivity(intent);
                    }
                    
                }
            }

            @Override
            public void onCancelClick() {
                pwdResetDialog.dismissResetDialog();
            }
            
        };
    }
    
    

    public void showIProgressDialog() {
        if (iProgressDialog == null) {
            // Created on first use and reused on later shows.
            iProgressDialog = new IProgressDialog(this, "删除中...", 30000);
        }
        iProgressDialog.show();
    }
    
    public void dismissIProgressDialog(){
        // Guarded so that a delete callback arriving when no dialog was created, or when it is
        // already closed, does nothing.
        if ( iProgressDialog != null && iProgressDialog.isShow() )
        {
            iProgressDialog.dismiss();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_login_setting:
            finish();
            break;
        case R.id.ll_rlsw_login :
            //声纹和人脸设置
            pwdResetDialog.showResetDialog(true);
            break;
        case R.id.ll_modify_login_password :
            changePasswordDialog.showChangeDialog();
            break;
        default:
            break;
        }
    }
    
    //修改密码
    private void changePasswordFromWeb(String oldPassword,String newPassword){
        String userName = application.getUserInfo().getUserPhone();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNum", userName);
        dataMap.put("oldPassword", oldPassword);
        dataMap.put("newPassword", newPassword);
        // The field map becomes a JSON string, is wrapped by getRequestParam with "S001", and is
        // serialized with Gson. It is sent as "changePassword" to the configured server, and the
        // reply arrives in getRequest as 1002.
        String list = CommUtil.changeJson(dataMap);
        volleyTool.sendJsonRequest(1002,true,
                new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S001", list)), 1, "changePassword", IPConfig.getInstance().CONFIG_SERVER_IP);
    }
    
    //密码验证
    private void passwordCheck(String userName,String pwd){
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNum", userName);
        dataMap.put("password", pwd);
        String list = CommUtil.changeJson(dataMap);
        // Must match case 1001 in getRequest, which handles the reply to this check.
        int requestCode = 1001;
        volleyTool.sendJsonRequest(requestCode,true,
                new Gson().toJson(CommUtil.getRequestParam(application, "S001", list)), 1, "validPassword", IPConfig.getInstance().CONFIG_SERVER_IP);
    }
    
    
}
