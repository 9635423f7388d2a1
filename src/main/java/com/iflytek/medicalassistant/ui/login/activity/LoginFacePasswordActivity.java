/*
 * Second login step for an account whose name and phone number arrive as intent extras from
 * start(). The user types a password, and the activity posts it to the login2 service together
 * with the device MAC, the IMEI and the cached city. The login button is clickable, and the clear
 * icon visible, only while the password field holds text. A response for request flag 1001 opens
 * face registration and closes this screen. An error shows its message as a toast, and for codes
 * 00070 or 00071 it also opens phone activation with the same extras.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.login.components.HWEditText;
import com.iflytek.medicalassistant.ui.login.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginFacePasswordActivity extends BaseActivity {
    private VolleyTool volleyTool;
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "loginClick")
    private LinearLayout back;
    @ViewInject(id = R.id.tv_login_account)
    private TextView tvAccount;
    @ViewInject(id = R.id.login_account_line)
    private View lineImg;
    @ViewInject(id = R.id.et_login_password_input)
    private HWEditText loginPassword;
    @ViewInject(id = R.id.ll_acount_delete, listenerName = "onClick", methodName = "loginClick")
    private LinearLayout deleteLayout;
    @ViewInject(id = R.id.face_login_btn, listenerName = "onClick", methodName = "loginClick")
    private Button loginBtn;
    @ViewInject(id = R.id.tv_another_way_login, listenerName = "onClick", methodName = "loginClick")
    private TextView loginMore;


    private String account;
    private String userPhone;

    /**
     * @method 启动活动
     */
    public static void start(Context context, String account, String phone) {
        Intent intent = new Intent();
        // The extra keys LOGIN_ACCOUNT and LOGIN_PHONE must match the ones read in initView and in
        // onErrorRequest.
        intent.putExtra("LOGIN_ACCOUNT", account);
        intent.putExtra("LOGIN_PHONE", phone);
        intent.setClass(context, LoginFacePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸状态栏
        setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_login_new);
        CommUtil.isNetworkConnected(this);
        initView();
        initVolley();
    }

    private void initView() {
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        userPhone = getIntent().getStringExtra("LOGIN_PHONE");
        tvAccount.setText(account);
        // The password starts empty, so the clear icon is hidden and the button stays unclickable
        // until afterTextChanged sees text.
        deleteLayout.setVisibility(View.GONE);
        loginBtn.setClickable(false);
        loginPassword.requestFocus();
        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s is the password field's Editable, so both checks test the same text; for
                // example, typing one character shows the clear icon, turns the button text white
                // and enables clicking.
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }

                if (loginPassword.getText().length() > 0) {
                    loginBtn.setTextColor(
                            getResources().getColor(R.color.white));
                    loginBtn.setClickable(true);
                } else {
                    loginBtn.setTextColor(
                            getResources().getColor(R.color.login_button_text));
                    loginBtn.setClickable(false);
                }
            }
        });
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int flag, SoapResult result) {
                // Responses are dispatched by the flag passed to sendJsonRequest; only 1001 from
                // loginFromWeb is handled, and any other flag is ignored.
                switch (flag) {
                    case 1001:
                       Intent intent = new Intent(LoginFacePasswordActivity.this, FaceRegistMFVActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                BaseToast.showToastNotRepeat(LoginFacePasswordActivity.this, result.getErrorName(), 2000);
                // The toast is shown for every error; these two codes also open phone activation,
                // without finishing this screen.
                if ("00070".equals(result.getErrorCode()) || "00071".equals(result.getErrorCode())) {
                    //跳转到验证手机号码界面
                    ActivationByPhoneActivity.start(LoginFacePasswordActivity.this, getIntent().getStringExtra("LOGIN_ACCOUNT"), getIntent().getStringExtra("LOGIN_PHONE"));
                }
            }
        };
    }

    /**
     * 登录View通用点击事件
     */
    public void loginClick(View v) {
        // The ids come from the listenerName and methodName bindings on the fields above; the
        // login case sends nothing when the network check fails.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.face_login_btn:   //登    录
                if (CommUtil.getInstance().isNetworkConnected(this))
                    loginFromWeb(loginPassword.getText().toString());
                break;
            case R.id.ll_acount_delete:  //清空密码框
                // Setting empty text fires afterTextChanged, which also greys out and disables the
                // login button.
                loginPassword.setText("");
                loginPassword.requestFocus();
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_another_way_login:
                // Switches to password login with the account shown on screen and closes this one.
                PasswordLoginActivity.start(LoginFacePasswordActivity.this, tvAccount.getText().toString());
                finish();
                break;
        }
    }

    /**
     * @param psw 用户输入的密码
     * @method 联网登录
     */
    private void loginFromWeb(String psw) {
        Map<String, String> map = new HashMap();
        // userPhone comes from the LOGIN_PHONE extra and is null if start() was not used to launch
        // this screen.
        map.put("phoneNum", userPhone);         //用户手机号
        map.put("userPwd", psw);                //用户输入的密码
        map.put("mac", AppDataUtil.getMAC());
        map.put("imei", AppDataUtil.getIMEI());
        map.put("address", CacheUtil.getInstance().getLocationCity());

        //构造信息
        String info = CommUtil.changeJson(map);
        // The JSON of the field map becomes the info string inside the common request envelope,
        // and Gson then serializes that whole envelope for sending.
        String param = new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "", info));
        // Flag 1001 links this request to the success branch in getRequest; the target address
        // comes from IPConfigManager's configured server.
        volleyTool.sendJsonRequest(1001, true, param, 1, "login2", IPConfigManager.getInstance().getConfigServerIP());
    }
}
