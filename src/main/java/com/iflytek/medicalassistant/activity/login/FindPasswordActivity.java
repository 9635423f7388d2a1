/*
 * Drives password recovery in two request chains over one VolleyTool, whose replies come back to
 * getRequest keyed by request code. Requesting a code checks phone, job number and name, then asks
 * for the system config (1001). On success the built server address is saved and the code is
 * requested (1002), while a 60-second countdown starts on the code button. Next checks all four
 * fields, locks them and sends the code for checking (1003). On success the reset page opens with
 * the entered values. The timer and recLen are shared between the countdown, restartTimer and the
 * failure callbacks, and all of them change it on the UI thread.
 */
package com.iflytek.medicalassistant.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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
import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.components.NoDoubleClickListener;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import com.iflytek.medicalassistant.login.activity.ResetPasswordActivity;

/**
 * 找回密码页
 */
public class FindPasswordActivity extends BaseActivity {

    @ViewInject(id = R.id.find_password_title_back, listenerName = "onClick", methodName = "myClick")
    private LinearLayout backLayout;
    /**
     * Replaced with a new Timer for each countdown, because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private Timer timer ;
    /**
     * Seconds left on the code button; each tick lowers it by one, and restartTimer sets it back
     * to 60.
     */
    private int recLen = 60; //倒计时60s

    @ViewInject(id = R.id.find_password_code_text)
    private TextView codeTimeText;
    @ViewInject(id = R.id.find_password_code_layout)
    private LinearLayout codeLayout;
    @ViewInject(id = R.id.et_find_password_name)
    private HWEditText name;
    @ViewInject(id = R.id.et_find_password_phone)
    private HWEditText phone;
    @ViewInject(id = R.id.et_find_password_job_number)
    private HWEditText jobNumber;
    @ViewInject(id = R.id.et_register_code_input)
    private HWEditText code;
    @ViewInject(id = R.id.find_password_btn, listenerName = "onClick", methodName = "myClick")
    private Button NextBtn;
    @ViewInject(id = R.id.ll_delete_phone)
    private LinearLayout deletePhoneLinearLayout;
    @ViewInject(id = R.id.ll_delete_name)
    private LinearLayout deleteNameLinearLayout;
    @ViewInject(id = R.id.ll_delete_job_number)
    private LinearLayout deleteJobNumberLinearLayout;
    private VolleyTool volleyTool;
    private MedicalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        application = (MedicalApplication) getApplication();
        // The code input stays disabled until a code request passes the field checks.
        code.setEnabled(false);
        timer = new Timer();

        initEditText();
        initVolley();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private void initEditText() {
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only when the field has focus and holds text; losing
                // focus always hides it.
                if(!phone.isFocused())
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                else if(phone.getText().length() <= 0)
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                else
                    deletePhoneLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On edits, visibility depends only on length, so typing into a field shows its
                // clear button again.
                if(s.length() <= 0)
                    deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
                else
                    deletePhoneLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!name.isFocused())
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                else if(name.getText().length() <= 0)
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                else
                    deleteNameLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() <= 0)
                    deleteNameLinearLayout.setVisibility(View.INVISIBLE);
                else
                    deleteNameLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        jobNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!jobNumber.isFocused())
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                else if(jobNumber.getText().length() <= 0)
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                else
                    deleteJobNumberLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        jobNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() <= 0)
                    deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
                else
                    deleteJobNumberLinearLayout.setVisibility(View.VISIBLE);
            }
        });

        deletePhoneLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also triggers afterTextChanged with length 0; the button is
                // hidden here as well.
                phone.setText("");
                deletePhoneLinearLayout.setVisibility(View.INVISIBLE);
            }
        });
        deleteNameLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                deleteNameLinearLayout.setVisibility(View.INVISIBLE);
            }
        });
        deleteJobNumberLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobNumber.setText("");
                deleteJobNumberLinearLayout.setVisibility(View.INVISIBLE);
            }
        });

        codeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Fields are checked in the order phone, job number, name, and only the first
                // blank one gets a toast.
                if(StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入手机号", 2000);
                } else if(StringUtils.isBlank(jobNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入工号", 2000);
                } else if(StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入姓名", 2000);
                } else {
                    // The code input is enabled before the network call, so it stays usable even
                    // if the config lookup then fails.
                    code.setEnabled(true);
                    //先获取IP配置，成功后再发送验证码
                    getSystemIP(phone.getText().toString(), jobNumber.getText().toString());
                }
            }
        });
    }

    private void initVolley(){
        volleyTool = new VolleyTool(FindPasswordActivity.this){
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat){
                    case 1001:
                        // Reply to the config lookup: a JSON list of SystemInfo, of which the
                        // first entry is used.
                        List<SystemInfo> data = (List<SystemInfo>)new Gson().fromJson(result.getData(), new TypeToken<List<SystemInfo>>(){}.getType());

                        SystemInfo systemInfo = data.get(0);
                        // For example, a repositoryIp of "host" and a repProName of "app" give
                        // "host/app/service".
                        String configIP = systemInfo.getRepositoryIp()+"/"+systemInfo.getRepProName()+"/service";
                        CommUtil.getInstance().saveConfigIP(configIP);
                        //获取验证码
                        getIdentifyingCode();
                        break;
                    case 1003:
                        // All four entered values are passed on to the reset page, and the fields
                        // are unlocked so that returning here leaves them editable.
                        Intent intent = new Intent(FindPasswordActivity.this,ResetPasswordActivity.class);
                        intent.putExtra("userId", jobNumber.getText().toString());
                        intent.putExtra("userName", name.getText().toString());
                        intent.putExtra("phoneNum", phone.getText().toString());
                        intent.putExtra("verifCode", code.getText().toString());
                        startActivity(intent);
                        setViewEditable(true);
                        break;
                }

            }

            @Override
            public void onNetUnConnected() {
                // On any failure the fields are unlocked and the countdown is cleared, so the user
                // can request a code again at once.
                BaseToast.showToastNotRepeat(getApplicationContext(), "验证失败",2000);
                setViewEditable(true);
                restartTimer();
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                BaseToast.showToastNotRepeat(getApplicationContext(), "验证失败",2000);
                setViewEditable(true);
                restartTimer();
                // This second toast shows the server's error name after the generic message.
                BaseToast.showToastNotRepeat(FindPasswordActivity.this,result.getErrorName(),2000);
            }
        };
    }

    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.find_password_title_back: //返回
                finish();
                break;
            case R.id.find_password_btn: //下一步
                // Same order as the code button, followed by the verification code.
                if(StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入手机号", 2000);
                } else if(StringUtils.isBlank(jobNumber.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入工号", 2000);
                } else if(StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入姓名", 2000);
                } else if(StringUtils.isBlank(code.getText().toString())) {
                    BaseToast.showToastNotRepeat(FindPasswordActivity.this, "请输入验证码", 2000);
                } else {
                    // Fields are locked while the check runs. They are unlocked on failure, and
                    // after success once the reset page has been opened.
                    setViewEditable(false);
                    findPasswordMsg();
                }
                break;
        }
    }

    /**
     * All four inputs are switched together; myClick locks them, and success or failure unlocks
     * them.
     */
    private void setViewEditable(boolean flag) {
        name.setEnabled(flag);
        jobNumber.setEnabled(flag);
        phone.setEnabled(flag);
        code.setEnabled(flag);
    }

    private void restartTimer() {
        // Stops the countdown, restores the button label and makes it clickable again.
        timer.cancel();
        recLen = 60;
        codeTimeText.setText("获取验证码");
        codeLayout.setClickable(true);
    }

    /**
     * 根据手机号和工号获取系统IP配置
     * @param telephone 手机号
     */
    private void getSystemIP(String telephone, String phoneNumOrAccount){

        // The job number is sent as phoneNumOrAccount.
        Map<String,String> dataMap = new HashMap<String, String>();
        dataMap.put("phoneNum", telephone);
        dataMap.put("phoneNumOrAccount", phoneNumOrAccount);
        String data = CommUtil.changeJson(dataMap);

        // The reply arrives in getRequest as case 1001, which continues the chain.
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, data)),
                1, "selectByPhone2", "https://ascription.example:8443/User-Ascription/service");

    }

    /**
     * 发送找回密码请求
     */
    private void findPasswordMsg() {
        // The same four values are forwarded to the reset page in case 1003.
        Map<String,Object> dataMap = new HashMap<String, Object>();
        dataMap.put("userId", jobNumber.getText().toString());
        dataMap.put("userName", name.getText().toString());
        dataMap.put("phoneNum", phone.getText().toString());
        dataMap.put("verifCode", code.getText().toString());
        String methodName = "checkVerifCode";
        String data = CommUtil.changeJsonByObj(dataMap);
        volleyTool.sendJsonRequest(1003, false, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, data)),
                1, methodName, IPConfig.getInstance().CONFIG_SERVER_IP);

    }

    // 请求验证码并开始倒计时
    public void getIdentifyingCode() {
        Map<String,Object> dataMap = new HashMap<String, Object>();
        dataMap.put("phoneNum", phone.getText().toString());
        String data = CommUtil.changeJsonByObj(dataMap);

        String methodName = "requestResetPassword";
        // getRequest has no case for 1002, so a success reply triggers nothing further. The
        // countdown below starts without waiting for the reply.
        volleyTool.sendJsonRequest(1002, false, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, data)),
                1, methodName, IPConfig.getInstance().CONFIG_SERVER_IP);

        // Timer threads may not touch views, so each tick posts its update to the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        recLen--;
                        codeTimeText.setText(recLen +" s");
                        // The first tick runs at once and shows "59 s". After 61 ticks, about 60
                        // seconds, recLen reaches -1 and restartTimer resets the button.
                        if (recLen < 0) {
                            restartTimer();
                        }
                    }
                });
            }
        };
        // Cancelling any running countdown first keeps two tasks from decrementing recLen at the
        // same time.
        timer.cancel();
        recLen = 60;
        timer = new Timer();
        timer.schedule(task, 0, 1000);


        // The button stays unclickable until restartTimer runs, either at the end of the countdown
        // or on a request failure.
        codeLayout.setClickable(false);

    }
}
