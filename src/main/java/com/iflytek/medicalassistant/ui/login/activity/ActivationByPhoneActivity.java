/*
 * Second step of phone-based activation: the screen shows the account passed in, requests a
 * verification code for the phone number passed in, and submits that code to activate. Tapping the
 * code area checks the fields, enables the code box, sends request 1001 and starts a 60-second
 * countdown that blocks re-sending. Tapping the activation button sends request 1002 and locks the
 * code box until a response arrives. On a 1002 success the activation and user caches are stored,
 * the fingerprint-login flag is set from the launch flag, the hospital server config is chosen,
 * and the user goes either to the home screen or to ActivationSuccessActivity. The shared recLen
 * counter and timer are updated on the UI thread and cancelled on destroy.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;
import com.iflytek.medicalassistant.ui.login.components.HWEditText;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 输入验证码界面
 */
public class ActivationByPhoneActivity extends BaseActivity {

    /**
     * Account shown in the read-only phone field. It comes from the LOGIN_ACCOUNT extra and must
     * be non-null, because onCreate reads its length.
     */
    private String account;

    /**
     * Phone number sent to the server in both requests. The masked toast in myClick needs it to
     * have at least 11 characters.
     */
    private String userPhone;

    @ViewInject(id = R.id.et_register_account_input)
    private EditText phone;

    @ViewInject(id = R.id.et_register_code_input)
    private HWEditText code;

    @ViewInject(id = R.id.et_register_name_input)
    private HWEditText name;

    /**
     * Starts unclickable; isBtnClick turns it on only when phone, name and code are all non-empty.
     */
    @ViewInject(id = R.id.activation_btn, listenerName = "onClick", methodName = "myClick")
    private Button activationBtn;

    @ViewInject(id = R.id.activation_title_back, listenerName = "onClick", methodName = "myClick")
    private LinearLayout backLayout;

    /**
     * Request-code area. It is made unclickable while the countdown runs and clickable again in
     * restartTimer.
     */
    @ViewInject(id = R.id.activation_code_layout, listenerName = "onClick", methodName = "myClick")
    private LinearLayout codeLayout;

    @ViewInject(id=R.id.activation_code_text)
    private TextView codeTimeText;

    //定时器
    private int recLen = 60;
    /**
     * Replaced with a new Timer each time a countdown starts, because a cancelled Timer cannot
     * schedule further tasks. recLen holds the seconds left and is reset to 60 in restartTimer.
     */
    private Timer timer;

    private VolleyTool volleyTool;

    private Gson gson;

    private Intent intent;

    private FingerprintManagerCompat fingerManager;
    /**
     * Stays empty when the launching intent has no FIGNER_FROM_FLAG extra, which makes the
     * fingerprint-login flag false after activation; only the value "1" turns it on.
     */
    String finger_from_flag = "";
    /**
     * Launches this screen with the account to display and the phone number the code is sent to.
     */
    public static void start(Context context,String appAccount,String phone){
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT",appAccount);
        intent.putExtra("LOGIN_PHONE",phone);
        intent.setClass(context,ActivationByPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, but also passes the fingerprint flag that onCreate reads.
     */
    public static void start(Context context,String appAccount,String phone,String flag){
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT",appAccount);
        intent.putExtra("LOGIN_PHONE",phone);
        intent.putExtra("FIGNER_FROM_FLAG",flag);
        intent.setClass(context,ActivationByPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_phone_new);
        fingerManager = FingerprintManagerCompat.from(this);

        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        userPhone = getIntent().getStringExtra("LOGIN_PHONE");
        if(getIntent().hasExtra("FIGNER_FROM_FLAG")){
            finger_from_flag = getIntent().getStringExtra("FIGNER_FROM_FLAG");
        }
        phone.setText(account);
        // The code box stays disabled until the user taps the request-code area.
        code.setEnabled(false);
        // Puts the cursor after the account text before the field is locked.
        phone.setSelection(account.length());
        phone.setEnabled(false);

        // This first Timer lets getIdentifyingCode and onDestroy cancel it without a null check.
        timer = new Timer();
        gson = new Gson();
        initEditText();
        initVolley();
    }

    /**
     * Both watchers recheck the button state after every edit of name or code. The phone field is
     * not watched because it is disabled and prefilled.
     */
    private void initEditText(){
        activationBtn.setClickable(false);
        name.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isBtnClick();
            }
        });

        code.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isBtnClick();
            }
        });
    }

    /**
     * Example: with the account prefilled, name "A" and an empty code, the button stays grey and
     * unclickable; typing one code digit makes it white and clickable.
     */
    private void isBtnClick(){
        if(phone.getText().length()>0 && name.getText().length() > 0 && code.getText().length() > 0){
            activationBtn.setTextColor(getResources().getColor(R.color.white));
            activationBtn.setClickable(true);
        }else{
            activationBtn.setTextColor(getResources().getColor(R.color.login_button_text));
            activationBtn.setClickable(false);
        }

    }

    private void initVolley() {
        // Only responses tagged 1002 are acted on; the reply to the 1001 code request falls to the
        // default branch and changes nothing.
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                switch (msgWhat) {
                    case 1002:
                        // Re-enables the code box that setViewEditable(false) locked before the
                        // request.
                        setViewEditable(true);
                        ActivationInfo activationInfo = gson.fromJson(result.getData(), ActivationInfo.class);
                        ActivationInfoManager.getInstance().saveActivationInfo(activationInfo,account);
                        //在激活后保存医院信息
                        UserCacheInfoManager.getInstance().updateUserCacheInfo(activationInfo,account);
                        UserCacheInfoManager.getInstance().setIsFingerPrintLogin(StringUtils.isEquals(finger_from_flag,"1"));
                        // With fingerprint hardware and API level M or later, the destination
                        // depends on the flag just stored: the home screen if fingerprint login is
                        // on, otherwise the success screen that offers to turn it on. Without that
                        // support the user goes home.
                        if(fingerManager.isHardwareDetected() &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                            if(UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin()){
                                intent = new Intent(ActivationByPhoneActivity.this, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this,"已开启指纹登录",2000);
                            }else{
                                intent = new Intent(ActivationByPhoneActivity.this, ActivationSuccessActivity.class);
                            }

                        }else{
                            intent = new Intent(ActivationByPhoneActivity.this, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        // Passes the displayed account to the next screen. The following line also
                        // writes it into the first hospital config entry, so getHosConfig must be
                        // non-empty.
                        intent.putExtra("ACTIVATION_INFO_PHONE", phone.getText().toString());
                        ((ConfigInfo)(activationInfo.getHosConfig().get(0))).getUserInfo().setAppAccount(phone.getText().toString());
                        // Picks, from the returned configs and the cached hospital code, the
                        // config that becomes the active server config for later requests.
                        ConfigInfo mConfigInfo = IPConfigManager.getInstance().getLastConfig(activationInfo.getHosConfig(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
                        IPConfigManager.getInstance().setConfigInfo(mConfigInfo);
                        startActivity(intent);
                        // Activation success ends this screen, so it finishes after starting the
                        // next one.
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNetUnConnected() {
                // Without a network the code box is unlocked so the user can retry.
                setViewEditable(true);

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                setViewEditable(true);
                BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this,result.getErrorName(),2000);
                // Only for this one server error code does the screen close; other errors leave it
                // open for another attempt.
                if("00060".equals(result.getErrorCode())){
                    finish();
                }
            }
        };
    }

    /**
     * Only the code box is toggled. It is locked while an activation request is pending and
     * unlocked by every response callback.
     */
    private void setViewEditable(boolean flag) {
        code.setEnabled(flag);
    }

    public void myClick(View view){
        switch (view.getId()) {
            case R.id.activation_title_back:
                finish();
                break;
            // The name must be filled in before a code is requested, because it is sent with that
            // request.
            case R.id.activation_code_layout:
                if(StringUtils.isBlank(phone.getText().toString())){
                    BaseToast.showToastNotRepeat(this,"请输入手机号",2000);
                    return;
                }else if(StringUtils.isBlank(name.getText().toString())){
                    BaseToast.showToastNotRepeat(this,"请输入姓名",2000);
                    return;
                }
                code.setEnabled(true);
                code.requestFocus();
                getIdentifyingCode();

                // Masks the middle of the phone number in the toast: for example, "12345678901"
                // becomes "123****8901", built from characters 0–2 and 7–10.
                if (StringUtils.isNotBlank(userPhone)) {
                    String text1 = userPhone.substring(0, 3);
                    String text2 = userPhone.substring(7, 11);
                    BaseToast.showToastNotRepeat(this, "验证码已发送至" + text1 + "****" + text2 + "，请查收！", 2000);
                }
                break;
            case R.id.activation_btn:
                // isBtnClick may already have made the button unclickable, but the fields are
                // checked again here before submitting.
                if(StringUtils.isBlank(phone.getText().toString())){
                    BaseToast.showToastNotRepeat(this,"请输入手机号",2000);
                    return;
                }else if(StringUtils.isBlank(name.getText().toString())){
                    BaseToast.showToastNotRepeat(this,"请输入姓名",2000);
                    return;
                }else if(StringUtils.isBlank(code.getText().toString())){
                    BaseToast.showToastNotRepeat(this,"请输入验证码",2000);
                    return;
                }
                // Locks the code box so it cannot change while the activation request is in
                // flight.
                setViewEditable(false);
                activationMsg();
                break;
        }
    }
    /**
     * 用手机号激活方式进行激活
     */
    private void activationMsg() {
        // Sends userPhone rather than the displayed account, together with the entered code and
        // device identifiers, under method checkRigister2. The reply arrives as msgWhat 1002.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("phoneNum", userPhone);
        dataMap.put("verifCode", code.getText().toString());
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = "checkRigister2";
        volleyTool.sendJsonRequest(1002, true, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, list)), 1, requestMethod, IPConfigManager.getInstance().getConfigServerIP());//1为平台

    }

    /**
     * Sends the code request (tag 1001) with the name, cached city and device model, then starts
     * the countdown.
     */
    public void getIdentifyingCode(){
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("phoneNum",userPhone);
        dataMap.put("description",name.getText().toString());
        dataMap.put("description2",CacheUtil.getInstance().getLocationCity());
        dataMap.put("description3", Build.MODEL);
        dataMap.put("mac", AppDataUtil.getMAC());
        dataMap.put("imei", AppDataUtil.getIMEI());
        String list = CommUtil.changeJsonByObj(dataMap);
        String requestMethod = "primeregister";
        volleyTool.sendJsonRequest(1001, false, new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, list)), 1, requestMethod, IPConfigManager.getInstance().getConfigServerIP());//1为平台
        // Each tick runs on the UI thread. With recLen starting at 60, the label shows 59 s down
        // to 0 s; on the 61st tick recLen becomes -1, the label briefly shows -1 s, and
        // restartTimer restores it.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recLen--;
                        codeTimeText.setText(recLen + " s");
                        codeTimeText.setTextColor(getResources().getColor(R.color.comm_gray));
                        codeTimeText.setBackgroundResource(R.mipmap.active_btn_bg_gray);
                        if(recLen < 0){
                            restartTimer();
                        }
                    }
                });
            }
        };

        // Cancels any earlier countdown and creates a fresh Timer, since a cancelled Timer rejects
        // new tasks. The task first runs immediately and then every 1000 ms.
        timer.cancel();
        timer = new Timer();
        timer.schedule(task,0, 1000);
        // Blocks re-sending until restartTimer makes the area clickable again.
        codeLayout.setClickable(false);
    }

    /**
     * Stops the countdown and resets recLen and the label so a new code can be requested.
     */
    private void restartTimer(){
        timer.cancel();
        recLen = 60;
        codeTimeText.setText("获取验证码");
        codeTimeText.setTextColor(getResources().getColor(R.color.document_blue));
        codeTimeText.setBackgroundResource(R.mipmap.active_btn_bg);
        codeLayout.setClickable(true);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer post UI updates after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
