/*
 * Takes a password for the account passed in the intent and, once the server accepts it, turns on
 * fingerprint login. Pressing the login button checks network and input, then runs a two-step
 * request chain through one VolleyTool callback. getSystemIP asks a fixed lookup service for the
 * application server (code 1001), and that response saves the system info and calls loginFromWeb.
 * loginFromWeb posts the phone and password to the configured server (code 1002). A 1002 reply
 * with hospital data stores activation, sets the fingerprint-login flag and opens
 * FingerPrintLoginActivity; any error shows the server's message. Callers should use start() so
 * the LOGIN_ACCOUNT and LOGIN_PHONE extras exist.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.SystemInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;
import com.iflytek.medicalassistant.ui.login.components.HWEditText;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.setting.update.ApkUpdateUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 密码登录
 */
public class FingerPrintPasswordActivity extends BaseActivity {
    private MedicalApplication application;

    @ViewInject(id = R.id.title_back,
            listenerName = "onClick",
            methodName = "loginClick")
    private LinearLayout back;

    @ViewInject(id = R.id.tv_login_account)
    private TextView tvAccount;

    @ViewInject(id = R.id.iv_finger_icon_head)
    private ImageView headImage;

    @ViewInject(id = R.id.login_account_line)
    private View lineImg;

    @ViewInject(id = R.id.et_login_password_input)
    private HWEditText loginPassword;

    /**
     * The clear button appears only while the password field holds text; the watcher in onCreate
     * and the clear case in loginClick keep it in step.
     */
    @ViewInject(id = R.id.ll_acount_delete,
            listenerName = "onClick",
            methodName = "loginClick")
    private LinearLayout deleteLayout;

    @ViewInject(id = R.id.tv_another_way_login,
            listenerName = "onClick",
            methodName = "loginClick")
    private TextView loginMore;

    @ViewInject(id = R.id.face_login_btn,
            listenerName = "onClick",
            methodName = "loginClick")
    private Button loginBtn;

    private VolleyTool volleyTool;
    /**
     * account is the LOGIN_ACCOUNT extra, used for the cache lookup and as the activation storage
     * key; userPhone is the LOGIN_PHONE extra and is sent in both requests.
     */
    private String account;
    private String userPhone;

    /**
     * The two extras land under the keys onCreate reads back; for example, start(ctx, "zhang",
     * "13800000000") shows "zhang" and logs in with that phone.
     */
    public static void start(Context context, String appAccount, String phone) {
        Intent intent = new Intent();
        intent.putExtra("LOGIN_ACCOUNT", appAccount);
        intent.putExtra("LOGIN_PHONE", phone);
        intent.setClass(context, FingerPrintPasswordActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(0);
        setContentView(R.layout.activity_fingerprint_password);

        application = (MedicalApplication) getApplication();

        // Starts hidden because the password field is empty when the screen opens.
        deleteLayout.setVisibility(View.GONE);
        loginPassword.requestFocus();
        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so deleting the last character hides the clear button
                // again.
                if (editable.length() > 0) {
                    deleteLayout.setVisibility(View.VISIBLE);
                }else{
                    deleteLayout.setVisibility(View.GONE);
                }
            }
        });
        account = getIntent().getStringExtra("LOGIN_ACCOUNT");
        userPhone = getIntent().getStringExtra("LOGIN_PHONE");
        tvAccount.setText(account);

        // Must come after the extras are read, since initUserInfo looks up the cache by account.
        initUserInfo();
        new ApkUpdateUtil(this);
        initVolley();
        CommUtil.getInstance();
        CommUtil.isNetworkConnected(this);
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        String userId;
        String hosCode;
        // No cached entry for this account, or no server configuration yet, means no avatar
        // request; the layout's own image stays.
        CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfobyAccount(account);
        if(cacheInfo == null ){
            return;
        }
        if (IPConfigManager.getInstance().getConfigInfo() == null) {
            return;
        }

        userId = cacheInfo.getUserId();
        hosCode = cacheInfo.getHosCode();

        // Same path scheme as the fingerprint screen: the file server base, then
        // "/geticonbyfile/", the user id, "/", and the hospital code.
        String url = "/geticonbyfile/" + userId + "/" + hosCode;
        ImageUtil.loadRoundHead(this, 70, null, IPConfigManager.getInstance().getFileWebServer() + url, headImage);
    }

    private void initVolley() {
        volleyTool = new VolleyTool(this) {

            @Override
            public void getRequest(int requestCode, SoapResult result)
                    throws JSONException, Exception {
                switch (requestCode) {
                    case 1001:
                        // The lookup reply is a JSON list; only its first entry is saved as the
                        // system info before the login request goes out.
                        List<SystemInfo> infoList = new Gson().fromJson(result.getData(), new TypeToken<List<SystemInfo>>() {
                        }.getType());
                        SystemInfo info = infoList.get(0);
                        IPConfigManager.getInstance().saveSystemInfo(info);
                        // The password is read when this reply arrives, not when the button was
                        // pressed, so later edits are what gets sent.
                        loginFromWeb(loginPassword.getText().toString());
                        break;
                    case 1002:
                        ActivationInfo activationInfo = new Gson().fromJson(
                                result.getData(), ActivationInfo.class);
                        // A non-empty hospital list means the login worked. Activation and the
                        // user cache are saved first, then the fingerprint flag is set and the
                        // fingerprint screen opens, while this activity stays on the back stack.
                        if(activationInfo.getHosConfig().size() > 0){
                            //存储最新的一行激活信息
                            ActivationInfoManager.getInstance().saveActivationInfo(
                                    activationInfo, account);
                            UserCacheInfoManager.getInstance().updateUserCacheInfo(activationInfo, account);
                            BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this,
                                    "已开启指纹登录",
                                    2000);
                            UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);
                            Intent fingerIntent = new Intent(FingerPrintPasswordActivity.this, FingerPrintLoginActivity.class);
                            startActivity(fingerIntent);
                        }else{
                            // An empty hospital list leaves the user here with a 2000 ms toast
                            // asking them to contact the administrator.
                            BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this,
                                    "尚未配置医院信息，请联系管理员",
                                    2000);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Every failed request shows the server's error name; codes 00070 and 00071 also
                // open phone activation with the intent's account and phone and flag "1".
                BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this,
                        result.getErrorName(),
                        2000);
                if(("00070".equals(result.getErrorCode())) || ("00071".equals(result.getErrorCode()))){
                    ActivationByPhoneActivity.start(
                            FingerPrintPasswordActivity.this,
                            FingerPrintPasswordActivity.this.getIntent().getStringExtra("LOGIN_ACCOUNT"),
                            FingerPrintPasswordActivity.this.getIntent().getStringExtra("LOGIN_PHONE"),
                            "1");
                }

            }

            @Override
            public void onNetUnConnected() {

            }
        };
    }

    public void loginClick(View v) {
        switch (v.getId()) {
            case R.id.face_login_btn:
                CommUtil.getInstance();
                // With no network the tap does nothing more here, and no request starts.
                if (!CommUtil.isNetworkConnected(this)) {
                    return;
                }
                if (StringUtils.isBlank(loginPassword.getText().toString())) {
                    BaseToast.showToastNotRepeat(FingerPrintPasswordActivity.this, "请输入密码", 2000);
                    return;
                }

                // Starts the chain; the login request itself is sent only from the 1001 response.
                getSystemIP(userPhone);
                break;
            case R.id.title_back:
                finish();
                break;
            /*
               删除输入密码
             */
            case R.id.ll_acount_delete:
                // Empties the field, keeps focus there for typing, and hides the clear button at
                // once.
                loginPassword.setText("");
                loginPassword.requestFocus();
                deleteLayout.setVisibility(View.GONE);
                break;
            /*
               其他登录方式
             */
            case R.id.tv_another_way_login:
                // Hands the displayed account to PasswordLoginActivity under the "PHONE" extra and
                // closes this screen.
                String account = tvAccount.getText().toString();
                Intent intent = new Intent(this, PasswordLoginActivity.class);
                intent.putExtra("PHONE", account);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 通过手机号查询应用服务器IP地址
     */
    private void getSystemIP(String phone) {
        // phoneNum carries the intent's phone, while phoneNumOrAccount carries the account shown
        // on screen.
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phone);
        params.put("phoneNumOrAccount", tvAccount.getText().toString());
        String businessData = CommUtil.changeJson(params);
        // This envelope gets a null service code, while the login request uses "" and the
        // fingerprint screen uses "S001".
        String data = new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), null, businessData));
        String methodName = "selectByPhone2";

        // Goes to a fixed lookup service rather than the configured server, because this lookup
        // supplies the server details that loginFromWeb then uses.
        volleyTool.sendJsonRequest(1001, true, data, 1, methodName, "https://service.example:8443/User-Ascription/service");
    }

    /**
     * 向后台发送当前账号密码
     */
    private void loginFromWeb(String pwd) {
        // Checked again here because this method is reached from the 1001 callback, after the
        // field may have been cleared.
        if (StringUtils.isBlank(pwd)) {
            BaseToast.showToastNotRepeat(getApplicationContext(), "请输入密码", 2000);
            return;
        }
        // 拼装请求的第三级节点
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNum", userPhone);
        params.put("userPwd", pwd);
        params.put("mac", AppDataUtil.getMAC());
        params.put("imei", AppDataUtil.getIMEI());
        params.put("address", CacheUtil.getInstance().getLocationCity());

        String businessData = CommUtil.changeJson(params);
        String data = new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "", businessData));

        String methodName = "login2";
        // Sent with code 1002 to the configured server IP after saveSystemInfo has run in the 1001
        // branch, so the reply lands in the activation case.
        volleyTool.sendJsonRequest(1002, true, data, 1, methodName, IPConfigManager.getInstance().getConfigServerIP());
    }
}
