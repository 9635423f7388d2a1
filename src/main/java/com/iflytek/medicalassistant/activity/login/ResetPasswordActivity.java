/*
 * Lets the user set a new password after an earlier step has supplied the user id, name, phone
 * number and verification code through the intent. onCreate reads those extras, sets up the
 * password field with its clear and show/hide controls, then builds the VolleyTool. myClick
 * handles the back, clear, visibility and confirm taps. Confirm sends all four extras plus the new
 * password in one resetPassword request with code 1001, and the success callback opens password
 * login with the phone number passed along.
 */
package com.iflytek.medicalassistant.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.HWEditText;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ResetPasswordActivity  extends BaseActivity {
    @ViewInject(id = R.id.reset_password_title_back,listenerName="onClick",methodName="myClick")
    private LinearLayout backLayout;


    @ViewInject(id = R.id.reset_password_btn,listenerName="onClick",methodName="myClick")
    private Button confirmBtn;

    @ViewInject(id = R.id.ll_delete_new_password, listenerName = "onClick", methodName = "myClick")
    private LinearLayout deleteNewPasswordLinearLayout;
    @ViewInject(id = R.id.et_reset_password_phone)
    private HWEditText newPassword;
    @ViewInject(id = R.id.ll_display_password, listenerName = "onClick", methodName = "myClick")
    private LinearLayout displayPassword;

    /**
     * True while the password shows as plain text; it starts false in initEditText and flips on
     * each tap of displayPassword.
     */
    private boolean isDisplayPassword;

    private VolleyTool volleyTool;
    /**
     * These four values come only from the intent in getDataFromIntent and are sent unchanged with
     * the reset request; getStringExtra gives null for any missing extra.
     */
    private String userId ;
    private String userName ;
    private String phoneNum ;
    private String verifCode ;
    private MedicalApplication application ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        application = (MedicalApplication)getApplication();

        // Extras are read before initVolley and before any tap can happen, so resetPasswordMsg
        // always sees them.
        getDataFromIntent();
        initEditText();
        initVolley();
    }

    private void getDataFromIntent(){
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        phoneNum = getIntent().getStringExtra("phoneNum");
        verifCode = getIntent().getStringExtra("verifCode");
    }

    private void initEditText() {
        // 默认是隐藏密码
        displayPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
        isDisplayPassword = false;
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses INVISIBLE rather than GONE, so the clear button keeps its space and the
                // layout does not shift as text comes and goes.
                if (s.length() <= 0) {
                    deleteNewPasswordLinearLayout.setVisibility(View.INVISIBLE);
                } else {
                    deleteNewPasswordLinearLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    /**
     * <p>功能描述：初始化Volley</p>
     */
    private void initVolley(){
        volleyTool = new VolleyTool(ResetPasswordActivity.this){
            @Override
            public void onNetUnConnected() {

            }
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // Only code 1001, the one resetPasswordMsg sends, is handled; other codes do
                // nothing. On success the phone number goes to the login screen as "PHONE".
                switch (msgWhat) {
                    case 1001:
                        BaseToast.showToastNotRepeat(ResetPasswordActivity.this.getApplicationContext(), "密码重置成功", 2000);
                        Intent intent = new Intent(ResetPasswordActivity.this,PasswordLoginActivity.class);
                        intent.putExtra("PHONE",phoneNum);
                        ResetPasswordActivity.this.startActivity(intent);
                        break;
                }
            }
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Any error reply shows a failure toast and leaves the typed password in place for
                // another try.
                BaseToast.showToastNotRepeat(ResetPasswordActivity.this.getApplicationContext(), "密码重置失败", 2000);
            }
        };
    }


    public void myClick(View view){
        switch (view.getId()){
            case R.id.reset_password_title_back:
                finish();
                break;
            case R.id.ll_delete_new_password:
                newPassword.setText("");
                deleteNewPasswordLinearLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_display_password:
                // Each tap flips the flag and swaps both the icon and the transformation method.
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them.
                isDisplayPassword = !isDisplayPassword;
                if (isDisplayPassword) {
                    displayPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    displayPassword.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Needed after either branch because changing the transformation method resets the
                // cursor position.
                newPassword.setSelection(newPassword.getText().length());//光标定位到末尾
                break;
            case R.id.reset_password_btn:
                // Whitespace-only input counts as blank and is rejected with a toast; no request
                // is sent.
                if (StringUtils.isBlank(newPassword.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "新密码不能为空", 2000);
                }else{
                    resetPasswordMsg() ;
                }
                break;
        }
    }

    //重置密码
    private void resetPasswordMsg(){
        // The values are typed as Object, so changeJsonByObj rather than changeJson builds the
        // data string.
        Map<String, Object> dataParam = new HashMap<>();
        dataParam.put("userId",userId) ;
        dataParam.put("userName",userName) ;
        dataParam.put("phoneNum",phoneNum) ;
        dataParam.put("verifCode",verifCode) ;
        dataParam.put("userPwd",newPassword.getText().toString()) ;
        String data = CommUtil.changeJsonByObj(dataParam);

        String reqMethod = "resetPassword";
        // Passes null where RegisterActivity passes a service code. Request code 1001 must match
        // the case in getRequest, or the success path is skipped.
        volleyTool.sendJsonRequest(1001, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(),null, data)), 1, reqMethod, IPConfig.getInstance().CONFIG_SERVER_IP);
    }
}
