/*
 * Activates the app for a phone number through two server calls. Tapping the code area, once phone
 * and nickname are filled, sends primeregister with the phone, nickname, location city, device
 * model, MAC and IMEI. It also starts a 60-second countdown that blocks further taps. Tapping the
 * activate button, once all three fields are filled, locks the inputs and sends checkRigister2
 * with the phone, code, MAC and IMEI. On success the hospital config, token and phone go into
 * ACache. The user then goes to HomeActivity when exactly one hospital config comes back, and to
 * HospitalCheckActivity otherwise.
 */
package com.iflytek.medicalassistant.activity.activation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.department.HospitalCheckActivity;
import com.iflytek.medicalassistant.activity.home.HomeActivity;
import com.iflytek.medicalassistant.activity.login.UserInfoManager;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.components.HWEditText;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.ACache;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.IPConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ActivationByPhoneActivity extends BaseActivity {

    @ViewInject(id = R.id.activation_title_back, listenerName = "onClick", methodName = "myClick")
    private LinearLayout backLayout;
    @ViewInject(id = R.id.activation_code_layout, listenerName = "onClick", methodName = "myClick")
    private LinearLayout codeLayout;
    @ViewInject(id = R.id.activation_code_text)
    private TextView codeTimeText;
    @ViewInject(id = R.id.activation_btn, listenerName = "onClick", methodName = "myClick")
    private Button activationBtn;
    @ViewInject(id = R.id.et_register_account_input)
    private EditText phone;
    @ViewInject(id = R.id.et_register_code_input)
    private HWEditText code;
    @ViewInject(id = R.id.et_register_name_input)
    private HWEditText name;
    /**
     * Seconds left in the resend countdown. The timer task decrements it, and restartTimer resets
     * it to 60.
     */
    private int recLen = 60;
    /**
     * Replaced on each code request because a cancelled java.util.Timer cannot schedule again;
     * onDestroy cancels it.
     */
    private Timer timer;
    private VolleyTool volleyTool;
    private Gson gson;
    private Intent intent;
    private MedicalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_phone_new);
        application = (MedicalApplication) getApplication();
        String phoneNum = getIntent().getStringExtra("PHONE");
        phone.setText(phoneNum);
        // The code box stays disabled until a code has been requested.
        code.setEnabled(false);
        // The caller must supply the PHONE extra; its length puts the cursor after the prefilled
        // number.
        phone.setSelection(phoneNum.length());
        timer = new Timer();
        gson = new Gson();
        initVolley();
    }

    private void initVolley() {
        volleyTool = new VolleyTool(ActivationByPhoneActivity.this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                // msgWhat is the id passed to sendJsonRequest; 1002 is the activation request sent
                // by activationMsg.
                switch (msgWhat) {
                    case 1002:
                        // The callbacks re-enable the inputs that were locked before
                        // activationMsg.
                        setViewEditable(true);
                        ActivationInfo info = gson.fromJson(result.getData(), ActivationInfo.class);
                        String hosConfig = gson.toJson(info.getHosConfig());
                        ACache.get(ActivationByPhoneActivity.this).put("HOS_CONFIG", hosConfig);
                        ACache.get(getApplicationContext()).put("USER_TOKEN", info.getToken());
                        ACache.get(getApplicationContext()).put("USER_PHONE", phone.getText().toString());
                        // With a single hospital config the choice is made here. That config is
                        // saved, its account is set to the entered phone, and its user is stored
                        // on the application before going home. With more than one config, the
                        // user picks in HospitalCheckActivity.
                        if (info.getHosConfig().size() == 1) {
                            UserInfoManager userInfoManager = new UserInfoManager(ActivationByPhoneActivity.this);
                            userInfoManager.saveConfig((ConfigInfo) info.getHosConfig().get(0));
                            ((ConfigInfo) info.getHosConfig().get(0)).getUserInfo().setAppAccount(phone.getText().toString());
                            application.setUserInfo(((ConfigInfo) info.getHosConfig().get(0)).getUserInfo());
                            intent = new Intent(ActivationByPhoneActivity.this, HomeActivity.class);
                            // CLEAR_TOP removes activities above an existing HomeActivity in the
                            // task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            intent = new Intent(ActivationByPhoneActivity.this, HospitalCheckActivity.class);
                        }
                        startActivity(intent);
                        finish();
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                setViewEditable(true);
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                setViewEditable(true);
                BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, result.getErrorName(), 2000);
                // Error code 00060 closes the screen after the toast; other errors leave the user
                // here to retry.
                if ("00060".equals(result.getErrorCode())) {
                    finish();
                }
            }
        };
    }

    /**
     * Only the phone and code boxes are toggled; the nickname box stays enabled.
     */
    private void setViewEditable(boolean value) {
        phone.setEnabled(value);
        code.setEnabled(value);
    }

    public void myClick(View view) {
        switch (view.getId()) {
            case R.id.activation_title_back:
                finish();
                break;
            case R.id.activation_code_layout:
                // Phone and nickname are both required before a code is requested, and the first
                // missing one is reported.
                if (StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
                } else if (StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入昵称", 2000);
                } else {
                    // The code box is enabled before the request is sent, so the user can type the
                    // code as soon as it arrives.
                    code.setEnabled(true);
                    getIdentifyingCode();
                }
                break;
            case R.id.activation_btn:
                if (StringUtils.isBlank(phone.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入手机号", 2000);
                } else if (StringUtils.isBlank(name.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入昵称", 2000);
                } else if (StringUtils.isBlank(code.getText().toString())) {
                    BaseToast.showToastNotRepeat(this, "请输入验证码", 2000);
                } else {
                    // Inputs stay locked until one of the volley callbacks runs.
                    setViewEditable(false);
                    activationMsg();
                }
                break;
        }
    }

    private void activationMsg() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phoneNum", phone.getText().toString());
        param.put("verifCode", code.getText().toString());
        param.put("mac", AppDataUtil.getMAC());
        param.put("imei", AppDataUtil.getIMEI());
        String data = CommUtil.changeJsonByObj(param);
        String url = "checkRigister2";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, data)),
                1, url, IPConfig.getInstance().CONFIG_SERVER_IP);
    }

    /**
     * 获取验证码
     */
    public void getIdentifyingCode() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phoneNum", phone.getText().toString());
        param.put("description", name.getText().toString());
        param.put("description2", application.getLocationCity());
        param.put("description3", Build.MODEL);
        param.put("mac", AppDataUtil.getMAC());
        param.put("imei", AppDataUtil.getIMEI());
        String data = CommUtil.changeJsonByObj(param);
        String url = "primeregister";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, data)),
                1, url, IPConfig.getInstance().CONFIG_SERVER_IP);
        // The task runs on the timer thread, so each tick posts its view update to the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        // Ticks start at once from 60, so the first shows 59 s and the 60th shows
                        // 0 s. The 61st tick takes recLen to -1 and calls restartTimer.
                        recLen--;
                        codeTimeText.setText(recLen + " s");
                        if (recLen < 0) {
                            restartTimer();
                        }
                    }
                });
            }
        };
        // Any running countdown is stopped first, so repeated requests never run two tasks at
        // once.
        timer.cancel();
        timer = new Timer();
        timer.schedule(task, 0, 1000);
        // Blocks further code requests until restartTimer makes the area clickable again.
        codeLayout.setClickable(false);
    }

    private void restartTimer() {
        // Stops the ticking without making a new Timer; the next code request builds a fresh one.
        timer.cancel();
        recLen = 60;
        codeTimeText.setText("获取验证码");
        codeLayout.setClickable(true);

    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }


}
