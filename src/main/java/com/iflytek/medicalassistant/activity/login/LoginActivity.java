/*
 * Lets a user log in by face and voiceprint. The user types an account or picks a saved one.
 * Tapping login starts a chain of two requests: getSystemIP queries selectByPhone2 (id 1001),
 * saves a config address built from the first SystemInfo, then calls checkUserFromWeb, which posts
 * nopasslogin2 (id 1002). A successful login caches the token, hospital configs, phone and auth
 * id. VoiceVerifyUtil then checks whether the user is enrolled and leads either to
 * LoginFaceActivity or to a registration offer. Some error codes lead to phone activation or to a
 * phone-number dialog that restarts the chain. The back key opens the home launcher instead of
 * closing this screen.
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
import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.component.dialog.IProgressDialog;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.login.activity.ActivationByPhoneActivity;
import com.iflytek.medicalassistant.util.mfv.callback.VoiceQueryListener;
import com.iflytek.medicalassistant.util.mfv.util.VoiceVerifyUtil;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.widget.CustomDialog;
import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.login.components.LoginPopupWindow;
import com.iflytek.medicalassistant.dao.UserInfoDao;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.data.cache.ACache;
import com.iflytek.medicalassistant.util.ApkUpdateUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import com.iflytek.medicalassistant.login.activity.LoginFaceActivity;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    private UserInfoDao userInfoDao;

    /**
     * Users stored on the device; the popup is built from this list, and a popup selection index
     * is used to pick an entry from it.
     */
    private List<UserInfo> userInfos;
    /**
     * Replaced in turn by the application's current user, by a popup selection, and finally by the
     * user info from the login reply.
     */
    private UserInfo userInfo;
    @ViewInject(id = R.id.face_login_btn, listenerName = "onClick", methodName = "loginClick")
    private Button loginBtn;
    @ViewInject(id = R.id.tv_login_password, listenerName = "onClick", methodName = "loginClick")
    private TextView loginMore;
    @ViewInject(id = R.id.tv_login_question, listenerName = "onClick", methodName = "loginClick")
    private TextView questionText;
    @ViewInject(id = R.id.et_login_account_input)
    private HWEditText loginAccount;
    @ViewInject(id = R.id.ll_account_arrow, listenerName = "onClick", methodName = "loginClick")
    private LinearLayout arrowLayout;//点击时加载其他的用户信息
    @ViewInject(id = R.id.ll_acount_delete, listenerName = "onClick", methodName = "loginClick")
    private LinearLayout deleteLayout;      //删除用户登录的输入框
    @ViewInject(id = R.id.login_account_arrow_img)
    private ImageView accountArrowImg; //输入框后面的上下按钮
    @ViewInject(id = R.id.login_account_line)
    private View lineImg; //输入框的下划线

    //服务端获取认证的ID
    private String mAuthId = "";
    /**
     * Optional PHONE extra used to prefill the account field in initUserInfo.
     */
    private String account;
    private LoginPopupWindow usersPopupWindow;

    private static final String USER_CHOOSE_EVENT_METHOD = "LOGIN_USER_CHOOSE"; //用户选择事件
    /**
     * Sent as phoneNum by the login button; any edit to the account field resets it to an empty
     * string.
     */
    private String mUserPhone;
    private MedicalApplication application;
    private IFlytekUpdate updManager;

    private ActivationInfo mActivationInfo;
    private VolleyTool volleyTool;
    private ProgressDialog mPd;
    private VoiceVerifyUtil voiceVerifyUtil;

    private IProgressDialog iProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_login_new);
        application = (MedicalApplication) getApplication();
        // Tag 0 means the arrow points down and 1 means up; changeArrowImg flips between the two.
        accountArrowImg.setTag(0);
        accountArrowImg.setImageResource(R.mipmap.login_arrow_down_new);
        deleteLayout.setVisibility(View.GONE);
        loginAccount.requestFocus();
        loginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the user edits the field, the stored phone no longer applies, so only the
                // typed text is sent (as phoneNumOrAccount).
                mUserPhone = "";
                if (s.length() > 0) {
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        });
        // Must be read before initUserInfo, which writes it into the field.
        account = getIntent().getStringExtra("PHONE");
        initUserInfo();
        new ApkUpdateUtil(this);
        initVolley();
        CommUtil.getInstance();
        CommUtil.isNetworkConnected(this);



    }

    private void initUserInfo(){
        // The field is filled before mUserPhone is taken from the application, so the text
        // watcher's reset does not wipe the stored phone.
        if (StringUtils.isNotBlank(account)) {
            loginAccount.setText(account);
            loginAccount.setSelection(account.length());
        }

        userInfoDao = new UserInfoDao(this);
        //获取本地存储的用户数据集
        userInfos = userInfoDao.getUserInfoList();
        userInfo = application.getUserInfo();
        // A current user without a phone leaves mUserPhone null until the field is edited.
        if (userInfo != null && StringUtils.isNotBlank(userInfo.getUserPhone())) {
            mUserPhone = userInfo.getUserPhone();
        }
        // Built after userInfos is loaded because the popup receives that list.
        initUsersPopupWindow();
    }

    private void initVolley(){

        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1001://获取系统IP
                        List<SystemInfo> systemInfos = new Gson().fromJson(result.getData(), new TypeToken<List<SystemInfo>>(){}.getType());
                        // Only the first entry is used. For repositoryIp "host:8080" and
                        // repProName "app" the saved value is "host:8080/app/service".
                        SystemInfo systemInfo = systemInfos.get(0);
                        String configIP = systemInfo.getRepositoryIp()+"/"+systemInfo.getRepProName()+"/"+"service";
                        CommUtil.getInstance().saveConfigIP(configIP);
                        // The second request runs only after the config address has been saved.
                        checkUserFromWeb();

                        break;
                    case 1002: //激活码登录
                        mActivationInfo = new Gson().fromJson(result.getData(),ActivationInfo.class);
                        // A reply with no hospital configuration stops here with a toast.
                        if(mActivationInfo.getHosConfig().size() > 0){
                            //缓存 token
                            ACache.get(getApplicationContext()).put("USER_TOKEN",mActivationInfo.getToken());

                            String configStr = new Gson().toJson(mActivationInfo.getHosConfig());
                            // The whole configuration list is cached as JSON under HOS_CONFIG.
                            ACache.get(LoginActivity.this).put("HOS_CONFIG",configStr);

                            // The first hospital's user info is taken as the user who is logging
                            // in.
                            userInfo = mActivationInfo.getHosConfig().get(0).getUserInfo();
                            String account = loginAccount.getText().toString();

                            // A non-blank typed account overrides the account from the reply, and
                            // that value is what gets cached as USER_PHONE and written back into
                            // the field.
                            if (StringUtils.isNotBlank(account)){
                                userInfo.setAppAccount(account);
                            }
                            //缓存手机号
                            ACache.get(LoginActivity.this).put("USER_PHONE", userInfo.getAppAccount());
                            ACache.get(LoginActivity.this).put("AUTHID", userInfo.getUuid());
                            loginAccount.setText(userInfo.getAppAccount());
                            loginAccount.setSelection(loginAccount.getText().length());
                            // This auth id drives the voiceprint query and is later passed to
                            // RegisterActivity when the user chooses to register.
                            mAuthId = userInfo.getUuid();

                            voiceVerifyUtil = new VoiceVerifyUtil(LoginActivity.this,mAuthId);
                            // The progress dialog covers the enrollment query; onResult closes it
                            // on both outcomes.
                            showIProgressDialog();
                            voiceVerifyUtil.query(new VoiceQueryListener() {
                                @Override
                                public void onResult(boolean access) {
                                    dismissIProgressDialog();
                                    // An enrolled user goes on to face login; otherwise the
                                    // registration dialog is offered.
                                    if (access) {
                                        Intent intent = new Intent(LoginActivity.this,LoginFaceActivity.class);
                                        startActivity(intent);
                                    }else {
                                        registerDialog();
                                    }
                                }
                            });

                        }else{
                            BaseToast.showToastNotRepeat(LoginActivity.this, "尚未配置医院信息，请联系管理员", 2000);

                        }
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // The server's error name is always shown before any error code is checked.
                BaseToast.showToastNotRepeat(LoginActivity.this, result.getErrorName(), 2000);
                // These two codes send the typed account to ActivationByPhoneActivity.
                if ("00070".equals(result.getErrorCode()) || "00071".equals(result.getErrorCode())) {
                    Intent intent = new Intent(LoginActivity.this, ActivationByPhoneActivity.class);
                    intent.putExtra("PHONE", loginAccount.getText().toString());
                    startActivity(intent);
                }
                // This code opens a dialog that asks for a phone number and restarts the login
                // chain with it.
                if ("00082".equals(result.getErrorCode())){
                    LoginWitnPhone();
                }
            }
        };

    }

    /**
     * Builds the phone-entry dialog by replacing the AlertDialog's content after show(), because
     * the window only exists once the dialog is shown.
     */
    private void LoginWitnPhone() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final AlertDialog builder1 = builder.create();
        builder1.show();
        builder1.getWindow().setContentView(R.layout.dialog_passward_phone);
        // AlertDialog windows block the soft keyboard by default; clearing this flag lets the
        // EditText bring it up.
        builder1.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView deleteImg = (ImageView) builder1.findViewById(R.id.dialog_phone_delete);
        final EditText et_phone = (EditText) builder1.findViewById(R.id.dialog_phone_edittext);
        ImageView loginImg = (ImageView) builder1.findViewById(R.id.dialog_phone_login);

        //点击弹框删除按钮需要监听事件
        builder1.getWindow().findViewById(R.id.dialog_phone_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder1.dismiss();
            }
        });

        builder1.getWindow().findViewById(R.id.dialog_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = et_phone.getText().toString();
                // The entered phone becomes phoneNum, while the account field still supplies
                // phoneNumOrAccount.
                getSystemIP(phone);
                builder1.dismiss();

            }
        });
    }


    /**
     * 点击事件
     *
     * @param v
     */
    public void loginClick(View v) {
        // Five views are bound to this handler through their ViewInject annotations.
        switch (v.getId()) {
            case R.id.tv_login_question://密码找回
                Intent findPasswordIntent = new Intent(this, FindPasswordActivity.class);
                startActivity(findPasswordIntent);
                break;
            case R.id.face_login_btn:    //登录
                CommUtil.getInstance();
                // With no network the tap does nothing and shows no message.
                if (CommUtil.isNetworkConnected(this)) {
                    // isBlank treats a field holding only whitespace as empty.
                    if (StringUtils.isBlank(loginAccount.getText().toString()))//账号为空
                    {
                        BaseToast.showToastNotRepeat(LoginActivity.this, "请输入账号", 2000);
                        return;
                    }
                    //可以先查询是否已注册，如果没有注册走人脸注册流程
                   getSystemIP(mUserPhone);
                }
                break;
            case R.id.tv_login_password:     //密码登录
                String accountText = loginAccount.getText().toString();
                Intent passwordLogin = new Intent(this,PasswordLoginActivity.class);
                passwordLogin.putExtra("PHONE",accountText);
                startActivity(passwordLogin);
                // Closing this screen keeps back navigation from returning to it from the password
                // screen.
                finish();
                break;

            case R.id.ll_acount_delete:      //删除账号
                loginAccount.setText("");
                loginAccount.requestFocus();
                deleteLayout.setVisibility(View.GONE);
                break;

            case R.id.ll_account_arrow:      //显示账号列表
                // With no stored users the arrow does nothing and the popup stays closed.
                if (userInfos == null) {
                    return;
                }
                if (userInfos.size() <= 0) {
                    return;
                }
                // The arrow is flipped up here; the popup's dismiss listener flips it back down.
                changeArrowImg();
                usersPopupWindow.showPopupWindow(lineImg);
                break;
        }
    }

    //箭头按钮状态改变
    private void changeArrowImg() {
        // Starting from tag 0, the arrow shows up and the tag becomes 1; the next call restores
        // down and 0.
        int tag = (Integer) accountArrowImg.getTag();
        accountArrowImg.setImageResource(tag == 0 ? R.mipmap.login_arrow_up_new : R.mipmap.login_arrow_down_new);
        accountArrowImg.setTag(tag == 0 ? 1 : 0);

    }

    /**
     * popwindow选择用户的回调
     */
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
     * 获取人脸识别内网IP
     */
    private void getSystemIP(String userPhone) {
        Map<String, String> dataMap = new HashMap<>();
        // For example, with an empty stored phone and "zhang" typed in the field, the request
        // carries phoneNum "" and phoneNumOrAccount "zhang".
        dataMap.put("phoneNum", userPhone);
        dataMap.put("phoneNumOrAccount", loginAccount.getText().toString());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = "selectByPhone2";
        // Sent with id 1001 and no service code, unlike the login request that follows.
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(),null, list)), 1,requestMethod, "https://userservice.example:8443/User-Ascription/service");


    }


    /**
     * 说明: 检查用户信息并返回人员类型
     *
     */
    private void checkUserFromWeb() {
        Map<String, String> dataMap = new HashMap<>();
        // Uses the field text, not mUserPhone, as the phone number for the login.
        dataMap.put("phoneNum", loginAccount.getText().toString());
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        dataMap.put("address", ((MedicalApplication) getApplication()).getLocationCity());
        String list = CommUtil.changeJson(dataMap);
        String requestMethod = "nopasslogin2";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(),"S001",
                list)), 1,requestMethod, IPConfig.getInstance().CONFIG_SERVER_IP);

    }

    //用户选择事件
    @OnEvent(name = USER_CHOOSE_EVENT_METHOD, onBefore = true, ui = true)
    public void loginUserItemClick(int index, String phone) {
        // Index -1 is the popup's delete action: the field is cleared only if it shows that phone,
        // compared case-insensitively. Any other index selects an entry from userInfos.
        String phoneStr = loginAccount.getText().toString();
        switch (index) {
            case -1:    //删除账号信息
                if (StringUtils.isNotBlank(phoneStr) && phoneStr.equalsIgnoreCase(phone)) {
                    loginAccount.getEditableText().clear();
                }
                usersPopupWindow.dismissWindow();
                break;
            default:
                userInfo = userInfos.get(index);
                loginAccount.setText(userInfo.getAppAccount());
                loginAccount.setSelection(loginAccount.getText().length());
                usersPopupWindow.dismissWindow();
                break;
        }
    }

    public void registerDialog() {
        // Right button opens registration with the account and auth id; left button just closes
        // the dialog.
        CustomDialog customDialog = new CustomDialog(LoginActivity.this, "尚未进行人脸声纹注册，是否进行注册？", "新用户注册", "返回登录") {
            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleRightClick() {
                //跳转人脸注册界面
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                intent.putExtra("LoginAccount",loginAccount.getText().toString());
                intent.putExtra("Authid",mAuthId);
                startActivity(intent);

            }

            @Override
            public void onDoubleLeftClick() {
                dismiss();
            }
        };
        customDialog.show();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled by starting the home launcher with an explicit component, so this
        // activity is not finished; all other keys go to the default handling.
        boolean result = false;
        PackageManager pm = getPackageManager();
        ResolveInfo info = pm.resolveActivity(new Intent(
                Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键时启动Launcher（返回桌面）。以下方式是通过显示声明的方式启动系统的Launcher
            ActivityInfo ai = info.activityInfo;
            Intent startIntent = new Intent(Intent.ACTION_MAIN);
            startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startIntent.setComponent(new ComponentName(ai.packageName,
                    ai.name));
            startActivitySafely(startIntent);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    // 启动一个Android组件类
    private void startActivitySafely(Intent intent) {
        // NEW_TASK is required to start the launcher as a separate task; if the launcher is
        // missing or the start is refused, the exception is swallowed and nothing opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (SecurityException e) {
        }
    }

    public void showIProgressDialog(){
        // Created lazily on first use and reused for later queries.
        if (iProgressDialog == null){
            iProgressDialog = new IProgressDialog(this,"验证中...",30000);
        }
        iProgressDialog.show();
    }

    public void dismissIProgressDialog(){
        // Checks that the dialog exists and is showing, so a reply arriving after it has closed
        // does nothing.
        if (iProgressDialog != null&&iProgressDialog.isShow()){
            iProgressDialog.dismiss();
        }
    }

}
