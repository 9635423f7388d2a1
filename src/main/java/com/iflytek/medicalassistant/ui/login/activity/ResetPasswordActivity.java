/*
 * Runs a password-reset screen: the user enters phone, job number, name, an SMS code and a new
 * password, and the screen drives a chain of numbered requests through one VolleyTool callback.
 * Tapping the code area sends request 1001, whose response stores a SystemInfo in IPConfigManager
 * and then sends the SMS request (1002) while a 60-second countdown runs. Tapping Next validates
 * all fields, locks the inputs and sends 1003; success chains into 1004, which resets the password
 * and opens the password login screen. Text watchers keep the clear icons and the Next button in
 * step with the field contents.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.login.components.HWEditText;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Description:设置新密码
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * Owns the one-second countdown task; it is replaced on each code request and cancelled in
     * onDestroy.
     */
    private Timer timer;
    //重试时间
    private int recLen = 60;
    private MedicalApplication application;


    //姓名
    @ViewInject(id = R.id.et_find_password_name)
    private HWEditText name;
    //手机号
    @ViewInject(id = R.id.et_find_password_phone)
    private HWEditText phone;
    //验证码
    @ViewInject(id = R.id.et_register_code_input)
    private HWEditText code;
    //密码
    @ViewInject(id = R.id.et_find_password_new)
    private HWEditText newPassword;
    //工号
    @ViewInject(id = R.id.et_find_password_job_number)
    private HWEditText jobNumber;
    //获取短信验证码
    @ViewInject(id = R.id.find_password_code_layout)
    private LinearLayout codeLayout;
    //密码是否可见
    @ViewInject(id = R.id.ll_password_see_or_close, listenerName = "onClick", methodName = "myClick")
    private LinearLayout passwordEyeslayout;
    /**
     * Icon swapped by myClick between the shown and hidden password states.
     */
    @ViewInject(id = R.id.iv_find_password_eyes)
    private ImageView passwordEyes;

    //清空手机号
    @ViewInject(id = R.id.ll_delete_phone)
    private LinearLayout deletePhoneLinearLayout;
    //清空姓名
    @ViewInject(id = R.id.ll_delete_name)
    private LinearLayout deleteNameLinearLayout ;
    //清空工号
    @ViewInject(id = R.id.ll_delete_job_number)
    private LinearLayout deleteJobNumberLinearLayout ;
    //清空设置新密码
    @ViewInject(id = R.id.ll_delete_new_password)
    private LinearLayout deleteNewPasswordLinearLayout ;


    // 下一步
    @ViewInject(id = R.id.find_password_btn, listenerName = "onClick", methodName = "myClick")
    private Button NextBtn;
    //网络请求
    private VolleyTool volleyTool;

    /**
     * Clicks are routed to myClick, which finishes the activity.
     */
    @ViewInject(id = R.id.find_password_title_back, listenerName = "onClick", methodName = "myClick")
    private LinearLayout backLayout;

    //倒计时
    @ViewInject(id = R.id.find_password_code_text)
    private TextView codeTimeText;
    //是否可见密码
    private boolean isDisplayPassword = false;

    /**
     * @param context 忘记密码页面的开启
     */
    public static void start(Context context) {
        // Explicit Intent with no extras; the screen starts with every field empty.
        Intent starter = new Intent();
        starter.setClass(context, ResetPasswordActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The annotated views are used right after setContentView, so they must already be bound
        // by then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        application = (MedicalApplication) this.getApplication();
        timer = new Timer();
        // Next stays unclickable until isBtnClick finds all five fields non-empty.
        NextBtn.setClickable(false);
        initEditText();
        // The code field stays disabled until a code request passes the phone, job number and name
        // checks.
        code.setEnabled(false);
        // volleyTool is created here, before any user action can send a request through it.
        initVolley();
    }

    /**
     * 各个输入框输入信息监听
     */
    private void initEditText() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Reads isFocused() rather than hasFocus; the clear icon shows only while the
                // field is focused and non-empty.
                if (!phone.isFocused()){
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);

                }else {
                    if (phone.getText().length()>0){
                        //显示清空图标
                        deletePhoneLinearLayout.setVisibility(View.VISIBLE);
                    }else {
                        //隐藏清除图标
                        deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        /*******************************手机号输入框监听    开始*********************************/
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires on programmatic setText, so the clear buttons below
                // update the icon and the Next button through this path too.
                if (s.length()>0){
                    //显示清空图标
                    deletePhoneLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    //隐藏清除图标
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                }
                // Each field edit re-checks whether Next may be clicked.
                isBtnClick();
            }
        });
        /*****************************手机号输入框监听    结束**********************************/

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!name.isFocused()){
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);

                }else {
                    if (name.getText().length()>0){
                        //显示清空图标
                        deleteNameLinearLayout.setVisibility(View.VISIBLE);
                    }else {
                        //隐藏清除图标
                        deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        /*******************************姓名输入框监听    开始*********************************/
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    //显示清空图标
                    deleteNameLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    //隐藏清除图标
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                }
                isBtnClick();
            }
        });
        /*****************************姓名输入框监听    结束**********************************/

        jobNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!jobNumber.isFocused()){
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);

                }else {
                    if (jobNumber.getText().length()>0){
                        //显示清空图标
                        deleteJobNumberLinearLayout.setVisibility(View.VISIBLE);
                    }else {
                        //隐藏清除图标
                        deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        /*******************************工号输入框监听    开始*********************************/
        jobNumber .addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    //显示清空图标
                    deleteJobNumberLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    //隐藏清除图标
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                }
                isBtnClick();
            }
        });
        /******************************工号输入框监听    结束**********************************/

        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field has no clear icon, so it only feeds the Next button check.
                isBtnClick();
            }
        });

        /*******************************设置新密码输入框监听    开始*********************************/
        newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    //显示清空图标
                    deleteNewPasswordLinearLayout.setVisibility(View.VISIBLE);
                }else {
                    //隐藏清除图标
                    deleteNewPasswordLinearLayout.setVisibility(View.INVISIBLE);
                }
                isBtnClick();
            }
        });


        //清空手机号
        deletePhoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also runs the watcher, which calls isBtnClick and makes Next
                // unclickable.
                phone.setText("");
                deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        //清空姓名
        deleteNameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                deleteNameLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        //清空工号
        deleteJobNumberLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobNumber.setText("");
                deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        //清空新密码
        deleteNewPasswordLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPassword.setText("");
                deleteNewPasswordLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        // NoDoubleClickListener filters rapid repeat taps, and restartTimer restores clickability
        // once the countdown ends.
        codeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in order phone, job number, name; the first blank one shows its toast
                // for 2000 ms and nothing is sent.
                if (StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入手机号", 2000);
                } else if (StringUtils.isBlank(jobNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入工号", 2000);
                } else if (StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入姓名", 2000);
                } else {
                    /**
                     * 获取短信验证码
                     * */
                    code.setEnabled(true);
                    // Only sends 1001; the SMS request and countdown start once its response
                    // arrives.
                    getSystemIP(phone.getText().toString(), jobNumber.getText().toString());
                }
            }
        });
    }

    /**
     * 网络请求回调
     */
    private void initVolley() {
        // Every response returns with the request code it was sent under, and getRequest
        // dispatches on it; a 1002 response has no case, as the countdown already started when
        // that request went out.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                Gson gson = new Gson();
                switch (what) {
                    case 1001:
                        // Parses the data as a JSON list; an empty list makes get(0) throw, so
                        // nothing is saved and no code is requested.
                        List<SystemInfo> systemInfos = gson.fromJson(result.getData(), new TypeToken<List<SystemInfo>>() {
                        }.getType());
                        SystemInfo systemInfo = systemInfos.get(0);
                        // Saved before getIdentifyingCode because that request and the later 1003
                        // and 1004 requests read their address from IPConfigManager.
                        IPConfigManager.getInstance().saveSystemInfo(systemInfo);
                        //获取验证码
                        getIdentifyingCode();
                        break;
                    case 1003:
                        //验证通过后重置密码
                        resetPasswordMsg();
                        break;
                    case 1004:
                        BaseToast.showToastNotRepeat(getApplicationContext(), "密码重置成功", 2000);
                        // Passes the entered phone number on to the login screen, and finish
                        // removes this screen from the back stack.
                        PasswordLoginActivity.start(ResetPasswordActivity.this,phone.getText().toString());
                        finish();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Re-enables the inputs that myClick locked before sending.
                BaseToast.showToastNotRepeat(getApplicationContext(), "验证失败", 2000);
                setViewEditable(true);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Unlocks inputs and shows the server-supplied error name.
                setViewEditable(true);
                BaseToast.showToastNotRepeat(ResetPasswordActivity.this, result.getErrorName(), 2000);
            }
        };
    }



    /**
     * 判断下一步按钮是否可以被点击
     **/
    private void isBtnClick() {
        // Uses raw length, so a field holding only spaces enables Next; myClick's isBlank checks
        // then reject it with a toast.
        if (phone.getText().length() > 0 && name.getText().length() > 0 && jobNumber.getText().length() > 0 && code.getText().length() > 0&&newPassword.getText().length()>0) {
            // White text marks Next as usable; the grey login_button_text colour marks it
            // unusable.
            NextBtn.setTextColor(getResources().getColor(R.color.white));
            NextBtn.setClickable(true);
        } else {
            NextBtn.setTextColor(getResources().getColor(R.color.login_button_text));
            NextBtn.setClickable(false);
        }
    }


    /**
     * xml中绑定的方法
     *
     * @param view
     */
    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.find_password_title_back:
                finish();
                break;
            case R.id.ll_password_see_or_close:
                // Each tap flips the flag, so even taps show the password and odd taps hide it
                // again.
                isDisplayPassword = !isDisplayPassword;
                if (isDisplayPassword) {
                    passwordEyes.setBackgroundResource(R.mipmap.icon_reset_password_display_normal_new);
                    newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEyes.setBackgroundResource(R.mipmap.icon_reset_password_display_new);
                    newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after the transformation swap.
                newPassword.setSelection(newPassword.getText().length());
                break;
            case R.id.find_password_btn:
                // Same order as the code checks, then code and new password; whitespace-only input
                // is treated as blank.
                if (StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入手机号", 2000);
                } else if (StringUtils.isBlank(jobNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入工号", 2000);
                } else if (StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入姓名", 2000);
                } else if (StringUtils.isBlank(code.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入验证码", 2000);
                } else if (StringUtils.isBlank(newPassword.getText().toString())) {
                    BaseToast.showToastNotRepeat(ResetPasswordActivity.this, "请输入新密码", 2000);
                } else{
                    //禁止输入
                    setViewEditable(false);
                    findPasswordMsg();
                }
                break;

        }
    }

    /**
     * 设置控件是否可以点击
     *
     * @param isEdit 是否可以点击
     */
    private void setViewEditable(boolean isEdit) {
        // Also re-enables the code field, so an error before any code request still leaves it
        // editable.
        name.setEnabled(isEdit);
        jobNumber.setEnabled(isEdit);
        phone.setEnabled(isEdit);
        code.setEnabled(isEdit);
    }

    /**
     * 等待60s后重新发送验证码
     **/
    private void restartTimer() {
        // Runs on the UI thread from the countdown tick; cancelling stops further ticks, and the
        // next request creates a new Timer.
        timer.cancel();
        recLen = 60;
        codeTimeText.setText("获取验证码");
        codeTimeText.setTextColor(getResources().getColor(R.color.document_blue));
        codeTimeText.setBackgroundResource(R.mipmap.active_btn_bg);
        // Makes the code area tappable again for a fresh request.
        codeLayout.setClickable(true);

    }


    /**
     * 获取系统系统参数
     *
     * @param phoneNum        手机号
     * @param phoneNumOrAcunt 工号
     */
    private void getSystemIP(String phoneNum, String phoneNumOrAcunt) {
        // The job number goes under phoneNumOrAccount; both values are the raw field text.
        Map<String, String> map = new HashMap<>();
        map.put("phoneNum", phoneNum);
        map.put("phoneNumOrAccount", phoneNumOrAcunt);
        String jsonStr = CommUtil.changeJson(map);
        Gson gson = new Gson();
        String getDetailsMsgDataJson = gson.toJson(CommUtil.getRequestParam(getApplicationContext(), null, jsonStr));
        // Sent to a fixed endpoint, not the IPConfigManager address, since that address is stored
        // only when this response is handled.
        volleyTool.sendJsonRequest(1001, false, getDetailsMsgDataJson, 1, "selectByPhone2", "https://cloud.example:8443/User-Ascription/service");
    }

    /**
     * 重置密码
     **/
    private void resetPasswordMsg() {
        // Sends the fields checked by 1003 plus userPwd, read from the views when 1003 succeeds.
        Map<String, Object> map = new HashMap<>();
        map.put("userId",jobNumber.getText().toString());
        map.put("userName",name.getText().toString());
        map.put("phoneNum",phone.getText().toString());
        map.put("verifCode",code.getText().toString());
        map.put("userPwd",newPassword.getText().toString());
        String jsonStr = CommUtil.changeJsonByObj(map);
        String methodName = "resetPassword";
        Gson gson = new Gson();
        String getDetailsMsgDataJson = gson.toJson(CommUtil.getRequestParam(getApplicationContext(), null, jsonStr));
        // The true flag here differs from the other requests; the address comes from
        // IPConfigManager as saved by the 1001 handler.
        volleyTool.sendJsonRequest(1004, true, getDetailsMsgDataJson, 1, methodName, IPConfigManager.getInstance().getConfigServerIP());
    }

    /**
     * 验证验证信息输入
     **/
    private void findPasswordMsg() {
        // Everything but the new password is sent, so the code is checked before any reset is
        // attempted.
        Map<String, Object> map = new HashMap<>();
        map.put("userId",jobNumber.getText().toString());
        map.put("userName",name.getText().toString());
        map.put("phoneNum",phone.getText().toString());
        map.put("verifCode",code.getText().toString());
        String methodName = "checkVerifCode";
        String jsonStr = CommUtil.changeJsonByObj(map);
        Gson gson = new Gson();
        String getDetailsMsgDataJson = gson.toJson(CommUtil.getRequestParam(getApplicationContext(), null, jsonStr));
        volleyTool.sendJsonRequest(1003, false, getDetailsMsgDataJson, 1, methodName, IPConfigManager.getInstance().getConfigServerIP());
    }

    /**
     * 获取验证码
     **/
    public void getIdentifyingCode() {
        // Only the phone number is needed; the countdown starts right after sending, whatever the
        // response.
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phone.getText().toString());
        String jsonStr = CommUtil.changeJsonByObj(map);
        Gson gson = new Gson();
        String methodName = "requestResetPassword";
        String getDetailsMsgDataJson = gson.toJson(CommUtil.getRequestParam(getApplicationContext(), null, jsonStr));
        volleyTool.sendJsonRequest(1002, false, getDetailsMsgDataJson, 1, methodName, IPConfigManager.getInstance().getConfigServerIP());
        // The task runs on the Timer's background thread, so it posts each tick to the UI thread,
        // where the views are touched.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    // UI thread
                    @Override
                    public void run() {
                        // Starting at 60, the first tick at 0 s shows "59 s"; the tick at 59 s
                        // shows "0 s", and at 60 s recLen reaches -1, so restartTimer restores the
                        // label.
                        recLen--;
                        codeTimeText.setText(recLen + " s");
                        codeTimeText.setTextColor(getResources().getColor(R.color.comm_gray));
                        codeTimeText.setBackgroundResource(R.mipmap.active_btn_bg_gray);
                        if (recLen < 0) {
                            restartTimer();
                        }
                    }
                });
            }
        };
        // A cancelled Timer cannot schedule again, and restartTimer cancels it, so each code
        // request needs a new Timer before scheduling. The previous Timer is cancelled and replaced here.
        timer.cancel();
        // Resets the count so a request made mid-countdown starts again from 60.
        recLen = 60;
        timer = new Timer();
        // A delay of 0 runs the first tick at once, then every 1000 ms.
        timer.schedule(task, 0, 1000);
        // Blocks a new code request until restartTimer re-enables the area.
        codeLayout.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from posting UI updates after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
