/*
 * Collects the password for an account handed in by the caller and checks it with the server
 * before face registration. onCreate locks the account field, ties the clear button to the
 * password text and builds the VolleyTool. A tap on the register button goes through clickMethod
 * to checkUserFromWeb. The server's reply comes back through the VolleyTool callbacks, which open
 * the face-registration screen on success or show a toast on error. A third button leaves for
 * password login instead.
 */
package com.iflytek.medicalassistant.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.mfv.activity.FaceRegistMFVActivity;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.Map;
import com.iflytek.medicalassistant.login.activity.PasswordLoginActivity;

/**
 * @Description: APP验证码登录得到密码后注册界面
 */
public class RegisterActivity extends BaseActivity {
    @ViewInject(id = R.id.face_login_btn_test_zxl,listenerName = "onClick",methodName = "clickMethod")
    private Button registerButton;

    /**
     * Built once in initVolley from onCreate; checkUserFromWeb needs it to exist before any tap.
     */
    private VolleyTool volleyTool;

    @ViewInject(id = R.id.ll_password_delete,listenerName = "onClick",methodName = "clickMethod")
    private LinearLayout deleteLayout;
    @ViewInject(id=R.id.register_account_layout)
    private RelativeLayout accountLayout;
    @ViewInject(id=R.id.register_password_layout)
    private RelativeLayout passwordLayout;


    @ViewInject(id = R.id.et_login_account_input_test_zxl)
    private EditText registerAccount;

    @ViewInject(id=R.id.et_login_password_input_test_zxl)
    private EditText loginPassword;

    @ViewInject(id=R.id.to_passwordlogin_btn,listenerName = "onClick", methodName ="clickMethod" )
    private TextView toPasswordLogin ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        // The account comes from the "LoginAccount" extra and is disabled, so the password is
        // checked against the account the caller passed, not one the user types.
        registerAccount.setText(getIntent().getStringExtra("LoginAccount"));
        registerAccount.setEnabled(false);
        // Hidden at start because the password field starts empty; the watcher below shows it once
        // text appears.
        deleteLayout.setVisibility(View.GONE);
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
                // Empty text hides the clear button with GONE and any character shows it again. It
                // therefore tracks every edit, including the clear done in clickMethod.
                if (s.length() <= 0) {
                    deleteLayout.setVisibility(View.GONE);
                } else {
                    deleteLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        initVolley();
    }



    private void initVolley(){
        volleyTool = new VolleyTool(RegisterActivity.this){
            @Override
            public void onNetUnConnected() {

            }
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws Exception {
                Intent intent = new Intent(RegisterActivity.this,FaceRegistMFVActivity.class);
                RegisterActivity.this.startActivity(intent);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
              // Any error reply is reported with a toast held for 2000 ms, and the user stays on
              // this screen to try again.
              BaseToast.showToastNotRepeat(RegisterActivity.this, "密码错误", 2000);
            }
        };
    }

    public void clickMethod(View view){
        switch (view.getId()){
            case R.id.ll_password_delete:
                loginPassword.setText("");
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.face_login_btn_test_zxl:
                //验证密码，成功后跳转到人脸注册界面
                checkUserFromWeb(loginPassword.getText().toString());
                break;
            case R.id.to_passwordlogin_btn:
                Intent intent = new Intent(RegisterActivity.this,PasswordLoginActivity.class);
                // Passes the trimmed account as "PHONE" and finishes this screen so Back does not
                // return here.
                intent.putExtra("PHONE",registerAccount.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * <p>
     * 功能描述：密码登录时，去服务器验证密码是否正确
     *
     * @param passWord
     */
    public void checkUserFromWeb(String passWord) {
        // Blank input, empty or whitespace only, stops here with a toast and sends nothing.
        if (StringUtils.isBlank(passWord)) {
            BaseToast.showToastNotRepeat(RegisterActivity.this, "请输入密码", 2000);
            return;
        }
        Map<String, String> dataParam = new HashMap<String, String>();
        dataParam.put("phoneNum", registerAccount.getText().toString());
        dataParam.put("password", passWord);
        // The phone number and password become a JSON string, which CommUtil.getRequestParam then
        // wraps with the service code "S001" before Gson serialises the whole request.
        String data = CommUtil.changeJson(dataParam);
        // Request code 1001 and method "validPassword" go to the configured server IP. The answer
        // arrives in the getRequest or onErrorRequest overrides from initVolley.
        volleyTool.sendJsonRequest(1001,true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(),"S001", data)), 1, "validPassword", IPConfig.getInstance().CONFIG_SERVER_IP);
    }
}
