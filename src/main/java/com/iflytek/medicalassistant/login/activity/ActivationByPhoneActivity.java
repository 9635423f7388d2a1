/*
 * Activates an account by SMS. The page receives the account, phone and password from start, then
 * lets the user enter a name, request a verification code and submit it. Requesting a code calls
 * the SSO service and starts a one-second countdown that locks the request layout until it runs
 * out. Submitting sends the phone, code and device ids. On success the activation data is saved to
 * the activation and user caches, and a hospital config is chosen and stored. The next screen
 * depends on fingerprint support and settings, and may wait behind an announcement dialog.
 */
package com.iflytek.medicalassistant.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.ActivationInfo;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.login.components.HWEditText;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 短信激活页面
 */
public class ActivationByPhoneActivity extends MyBaseLocationActivity{

    @BindView(R.id.tv_login_account)
    TextView phone;
    @BindView(R.id.et_register_name_input)
    HWEditText name;
    @BindView(R.id.et_register_code_input)
    HWEditText code;
    @BindView(R.id.activation_code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.activation_title_back)
    LinearLayout backLayout;
    @BindView(R.id.activation_code_text)
    TextView codeTimeText;
    @BindView(R.id.activation_btn)
    Button activationBtn;
    @BindView(R.id.line_name)
    View line_name;
    @BindView(R.id.line_code)
    View line_code;
    @BindView(R.id.iv_finger_icon_head)
    ImageView headImage;

    /**
     * Account, phone and password come from the launching intent in onCreate; account is also
     * shown on screen and used as the cache key, and pwd is only written into the user cache after
     * activation succeeds.
     */
    private String account;
    private String userPhone;
    private String pwd;

    /**
     * Replaced by each code request and cancelled by restartTimer and onDestroy; it is not null
     * after onCreate.
     */
    private Timer timer;
    /**
     * Seconds left in the code countdown; it drops by one each tick and restartTimer sets it back
     * to 60.
     */
    private int recLen = 60;
    private Gson gson;
    /**
     * Next screen, built in onSuccess or rebuilt in the dialog click handler before startActivity.
     */
    private Intent intent;
    private FingerprintManagerCompat fingerManager;
    /**
     * Stays empty unless the five-argument start supplies a flag; only the value "1" turns
     * fingerprint login on in the user cache.
     */
    String finger_from_flag = "";

    /**
     * Opens this page with the account, phone and password as extras; without the flag extra,
     * finger_from_flag stays empty.
     */
    public static void start(Context mContext, String account, String userPhone, String pwd) {
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", account);
        intent.putExtra("LOGIN_PHONE", userPhone);
        intent.putExtra("LOGIN_PWD", pwd);
        intent.setClass(mContext, ActivationByPhoneActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Same as the other start, but it also passes typeFlag under FIGNER_FROM_FLAG, the key
     * onCreate checks with hasExtra.
     */
    public static void start(Context mContext, String account, String userPhone, String pwd, String typeFlag) {
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", account);
        intent.putExtra("LOGIN_PHONE", userPhone);
        intent.putExtra("LOGIN_PWD", pwd);
        intent.putExtra("FIGNER_FROM_FLAG", typeFlag);
        intent.setClass(mContext, ActivationByPhoneActivity.class);
        mContext.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_phone_new);
        ButterKnife.bind(this);
        // On API 21 and later the layout extends behind a transparent status bar with dark icons.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            //XXX 设置深色系 状态栏的数据，icon会变灰
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //XXX状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        fingerManager = FingerprintManagerCompat.from(this);
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        userPhone = getIntent().getStringExtra("LOGIN_PHONE");
        pwd = getIntent().getStringExtra("LOGIN_PWD");
        if (getIntent().hasExtra("FIGNER_FROM_FLAG")){
            finger_from_flag = getIntent().getStringExtra("FIGNER_FROM_FLAG");
        }
        phone.setText(account);
        // The code field stays disabled until the user taps the code layout, so a code cannot be
        // typed before one is requested.
        code.setEnabled(false);

        timer = new Timer();
        gson = new Gson();
        // Listeners are wired only after ButterKnife.bind, because they use the bound views.
        initEditText();
        initUserInfo();
    }

    private void initUserInfo(){
        // The avatar loads only when this account has cached info and a server config exists; the
        // URL is the file web server plus /geticonbyfile/userId/hosCode.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        if (cacheInfo != null && IPConfigManager.getInstance().getConfigInfo() != null) {
            String headPicUrl = "/geticonbyfile/" + cacheInfo.getUserId() + "/" + cacheInfo.getHosCode();// 获取图片公共后缀接口
            ImageUtil.loadRoundHead(this, 70, null, IPConfigManager.getInstance().getFileWebServer() + headPicUrl, headImage);//设置头像
        }
    }

    /**
     * editText设置
     */
    private void initEditText() {
        // The button starts unclickable; isBtnClick enables it once both fields have text.
        activationBtn.setClickable(false);
        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline turns blue while the field has focus. On blur it goes back to the
                // line colour only when the field is blank, so a filled field keeps its blue line.
                if (name.isFocused()) {
                    line_name.setBackgroundResource(R.color.home_bg_blue);
                } else {
                    if (StringUtils.isBlank(name.getText().toString())){
                        line_name.setBackgroundResource(R.color.home_bg_line);

                    }
                }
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
                // Any text turns the line blue, but clearing the text does not revert it here;
                // that happens only on blur.
                if (s.length() > 0){
                    line_name.setBackgroundResource(R.color.home_bg_blue);
                }
                isBtnClick();
            }
        });

        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (code.isFocused()) {
                    line_code.setBackgroundResource(R.color.home_bg_blue);
                } else {
                    if (StringUtils.isBlank(code.getText().toString())){
                        line_code.setBackgroundResource(R.color.home_bg_line);

                    }
                }
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    line_code.setBackgroundResource(R.color.home_bg_blue);
                }
                isBtnClick();
            }
        });
    }

    /**
     * 激活按钮设置
     */
    private void isBtnClick(){
        // Both name and code must be non-empty. For example, a name with an empty code leaves the
        // button unclickable on the grey background.
        if (name.getText().length() > 0 && code.getText().length() > 0){
            activationBtn.setClickable(true);
            activationBtn.setBackgroundResource(R.drawable.login_btn_bg);
        }else{
            activationBtn.setClickable(false);
            activationBtn.setBackgroundResource(R.drawable.bg_button_solid_cccccc);
        }
    }

    /**
     * 设置验证码输入框是否可用
     * @param isEditable
     */
    private void setViewEditable(boolean isEditable){
        code.setEnabled(isEditable);
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.activation_title_back)
    public void drawBack() {
        finish();
    }

    /**
     * 激活按钮
     */
    @OnClick(R.id.activation_btn)
    public void activationBtnClick(){

        // The checks are repeated here because text made only of spaces passes isBtnClick's length
        // test but fails isBlank.
        if (StringUtils.isBlank(name.getText().toString())){
            BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, "请输入姓名", 2000);
            return;
        }
        if (StringUtils.isBlank(code.getText().toString())){
            BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, "请输入验证码", 2000);
            return;
        }

        // The code field is locked while the request runs and is re-enabled in onSuccess,
        // onCodeError and onNetError.
        setViewEditable(false);
        activationMsg();
    }

    @OnClick(R.id.activation_code_layout)
    public void activationCodeLayoutClick(){

        // A name is required before requesting a code because it is sent as the description
        // parameter.
        if (StringUtils.isBlank(name.getText().toString())){
            BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, "请输入姓名", 2000);
            return;
        }
        code.setEnabled(true);
        code.requestFocus();
        // Sends the request and starts the countdown, which makes this layout unclickable until
        // restartTimer runs.
        getIdentifyingCode();
        if (StringUtils.isNotBlank(userPhone)){

            // Masks the phone by keeping characters 0-2 and 7-10, so it expects at least 11
            // characters. An 11-digit number shows its first three and last four digits around
            // four asterisks.
            BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, "验证码已发送至" + userPhone.substring(0, 3) + "****" + userPhone.substring(7, 11) + "，请查收！",2000);
        }
    }

    /**
     * 激活方法
     */
    private void activationMsg() {
        // The request carries the phone from the intent, the typed code, and device identifiers
        // from the OAID and the IMEI.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("phoneNum", userPhone);
        paramMap.put("verifCode", code.getText().toString());
        paramMap.put("mac", CacheUtil.getInstance().getOAID());
        paramMap.put("imei", AppDataUtil.getIMEI());
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService()
                .activationMsg(NetUtil.getRequestParam(ActivationByPhoneActivity.this, paramMap, null))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(ActivationByPhoneActivity.this, true) {

            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
                setViewEditable(true);
                // 激活信息 本地数据保存
                final ActivationInfo data = gson.fromJson(httpResult.getData(), ActivationInfo.class);
                ActivationInfoManager.getInstance().saveActivationInfo(data, account);
                UserCacheInfoManager.getInstance().updateUserCacheInfo(data, account);
                UserCacheInfoManager.getInstance().setPassword(pwd);
                UserCacheInfoManager.getInstance().setIsFingerPrintLogin(StringUtils.isEquals(finger_from_flag,"1"));

                // 判断是否支持指纹登录
                if (fingerManager.isHardwareDetected() == true && Build.VERSION.SDK_INT >= 23) {
                    // 判断是否已开启指纹登录
                    if (UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin()) {
                        // With fingerprint hardware on API 23 or later, an account that already
                        // has fingerprint login goes to the transition screen with a toast;
                        // otherwise it goes to ActivationSuccessActivity. Without such hardware it
                        // goes to the transition screen.
                        intent = new Intent();
                        intent.setClassName(ActivationByPhoneActivity.this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, "已开启指纹登录", 2000);
                    } else {
                        intent = new Intent(ActivationByPhoneActivity.this, ActivationSuccessActivity.class);
                    }
                } else {
                    intent = new Intent();
                    intent.setClassName(ActivationByPhoneActivity.this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // The shown account is passed on to whichever screen was chosen.
                intent.putExtra("ACTIVATION_INFO_PHONE", phone.getText().toString());
                CacheUtil.getInstance().setIsWifiTipsOpen("1");
                // The dialog is wanted only when a cached config for the user's phone has hospital
                // code XWYY. For example, codes A and XWYY set SHOW_DIALOG, while codes A and B
                // leave it false.
                List<ConfigInfo> configList = ActivationInfoManager.getInstance().getConfigInfoList(UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone());
                Boolean SHOW_DIALOG = false;
                for (ConfigInfo list : configList) {
                    if (list.getHos_code().equals("XWYY")) {
                        SHOW_DIALOG = true;
                    }
                }

                //服务器端公告
                if (StringUtils.isNotBlank(data.getFirstTime()) && SHOW_DIALOG) {
                    // Shows firstTime as the announcement text. Navigation waits for the single
                    // button, whose handler repeats the cache update, screen choice and config
                    // storing before leaving.
                    new CustomDialog(ActivationByPhoneActivity.this, R.layout.announce_dialog, data.getFirstTime(), "确定") {
                        @Override
                        public void onDoubleLeftClick() {

                        }

                        @Override
                        public void onDoubleRightClick() {

                        }

                        @Override
                        public void onSingleClick() {
                            dismiss();
                            UserCacheInfoManager.getInstance().updateUserCacheInfo(data, account);
                            UserCacheInfoManager.getInstance().setIsFingerPrintLogin(StringUtils.isEquals(finger_from_flag,"1"));
                            // 判断是否支持指纹登录
                            if (fingerManager.isHardwareDetected() == true && Build.VERSION.SDK_INT >= 23) {
                                // 判断是否已开启指纹登录
                                if (UserCacheInfoManager.getInstance().getCacheInfo().isFingerLogin()) {
                                    intent = new Intent();
                                    intent.setClassName(ActivationByPhoneActivity.this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, "已开启指纹登录", 2000);
                                } else {
                                    intent = new Intent(ActivationByPhoneActivity.this, ActivationSuccessActivity.class);
                                }
                            } else {
                                intent = new Intent();
                                intent.setClassName(ActivationByPhoneActivity.this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            intent.putExtra("ACTIVATION_INFO_PHONE", phone.getText().toString());
                            // Takes the first hospital config, so the returned list must be
                            // non-empty. That config gets the shown account as its app account
                            // before getLastConfig picks a config by the cached hospital code.
                            ConfigInfo info = data.getHosConfig().get(0);
                            info.getUserInfo().setAppAccount(phone.getText().toString());
                            ConfigInfo config = IPConfigManager.getInstance().getLastConfig(data.getHosConfig(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
                            IPConfigManager.getInstance().setConfigInfo(config);

                            startActivity(intent);
                            finish();
                        }
                    }.show();

                } else {
                    // Same config step as the dialog path, run at once when no announcement is
                    // shown.
                    ConfigInfo info = data.getHosConfig().get(0);
                    info.getUserInfo().setAppAccount(phone.getText().toString());
                    ConfigInfo config = IPConfigManager.getInstance().getLastConfig(data.getHosConfig(), UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
                    IPConfigManager.getInstance().setConfigInfo(config);
                    startActivity(intent);
                    // Finishing removes this page, so back does not return to activation.
                    finish();
                }
            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {
                // Server error codes share one handler with the code request.
                errorRequestDispose(httpResult);
            }

            @Override
            protected void onNetError(String msg) throws Exception {
                // Network failures re-enable the code field and show the message without closing
                // the page.
                setViewEditable(true);
                BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, msg, 2000);
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getIdentifyingCode() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("phoneNum", userPhone);
        // Besides the phone, the request sends the typed name, the cached city and the device
        // model as description fields, plus the OAID and the IMEI.
        paramMap.put("description", name.getText().toString());
        paramMap.put("description2", CacheUtil.getInstance().getLocationCity());// 地点
        paramMap.put("description3", android.os.Build.MODEL);// 型号
        paramMap.put("mac", CacheUtil.getInstance().getOAID());
        paramMap.put("imei", AppDataUtil.getIMEI());
        SSORetrofitWrapper.update();
        SSORetrofitWrapper.getInstance().getService()
                .getIdentifyingCode(NetUtil.getRequestParam(ActivationByPhoneActivity.this, paramMap, null))
                .compose(NetUtil.setThread()).subscribe(new BaseRetrofitObserver(ActivationByPhoneActivity.this, false) {
            // A successful send needs no handling, and network errors are ignored too; the
            // countdown below runs whatever the outcome.
            @Override
            protected void onSuccess(HttpResult httpResult) throws Exception {
            }

            @Override
            protected void onCodeError(HttpResult httpResult) throws Exception {
                errorRequestDispose(httpResult);
            }

            @Override
            protected void onNetError(String msg) throws Exception {
            }
        });
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        // Each tick runs on the UI thread. recLen shows 59 on the first tick at
                        // delay 0 and reaches 0 after 60 ticks; on tick 61 it hits -1, which
                        // resets the button in the same run.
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
        // Any earlier countdown is cancelled first; a cancelled Timer cannot be scheduled again,
        // so a fresh one is created.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 1000);       // timeTask
        // Blocks new code requests until restartTimer makes the layout clickable again.
        codeLayout.setClickable(false);

    }

    /**
     * Stops the countdown, sets recLen back to 60, and returns the label, colours and clickability
     * to their idle state.
     */
    private void restartTimer() {
        timer.cancel();
        recLen = 60;
        codeTimeText.setText("获取验证码");
        codeTimeText.setTextColor(getResources().getColor(R.color.home_color_third));
        codeTimeText.setBackgroundResource(R.drawable.bg_login_jihuo);
        codeLayout.setClickable(true);
    }

    /**
     * 错误信息处理
     *
     * @param httpResult
     */
    private void errorRequestDispose(HttpResult httpResult) {
        // Re-enables code entry and shows the server message; the error code 00060 also closes the
        // page.
        setViewEditable(true);
        BaseToast.showToastNotRepeat(ActivationByPhoneActivity.this, httpResult.getErrorMessage(), 2000);
        if ("00060".equals(httpResult.getErrorCode())) {

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick touches views after the page is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
