/*
 * Shows a fingerprint prompt as soon as the screen opens, and after a successful scan asks the
 * config server for a passwordless login for the cached user. onCreate builds the network callback
 * first, then the fingerprint dialog, then the avatar. The dialog's success callback starts the
 * request, and the network callback's 1001 branch handles the answer: when hospital configuration
 * is present it stores activation data and hands off to UserInfoManager.transferLogin. Error codes
 * 00070 and 00071 send the user to phone activation instead. The dialog's password link and the
 * "other login" text both open PasswordLoginActivity and close this screen.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.data.manager.IPConfigManager;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.data.manager.UserInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.login.bean.ActivationInfo;
import com.iflytek.medicalassistant.ui.login.components.FingerPrintAuthDialog;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FingerPrintLoginActivity extends BaseActivity {

    /**
     * The back button, fingerprint icon, other-login text and name label all send clicks to
     * fingerLoginClick; the name label has no case there, so its clicks fall to default and do
     * nothing.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "fingerLoginClick")
    private LinearLayout back;
    @ViewInject(id = R.id.iv_finger_icon_click, listenerName = "onClick", methodName = "fingerLoginClick")
    private ImageView mFingerIcon;
    @ViewInject(id = R.id.tv_other_login, listenerName = "onClick", methodName = "fingerLoginClick")
    private TextView mOtherLogin;
    @ViewInject(id = R.id.iv_finger_icon_head)
    private ImageView mHeadImgIcon;
    @ViewInject(id = R.id.tv__finger_name, listenerName = "onClick", methodName = "fingerLoginClick")
    private TextView headName;

    private MedicalApplication medicalApplication;
    /**
     * Both are filled in initView from the user cache; userAccount keys the stored activation
     * data, and userPhone is what the server receives.
     */
    private String userAccount;
    private String userPhone;
    /**
     * Built once in initView and shown again each time the fingerprint icon is tapped.
     */
    private FingerPrintAuthDialog mFingerPrintAuthDialog;
    private List<UserInfo> userInfos;
    private VolleyTool mFingerVolleyTool;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_login);
        // The network tool must exist before the dialog is built, because the dialog's success
        // callback ends in checkUserFromWeb, which sends through mFingerVolleyTool.
        initVolleyTool();
        initView();
        initHeadImage();
    }

    private void initVolleyTool() {
        mFingerVolleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {
            }

            @Override
            public void getRequest(int requestCode, SoapResult result)
                    throws JSONException, Exception {
                // Only code 1001 is handled, the code that checkUserFromWeb sends with.
                switch (requestCode) {
                    case 1001:
                        mFingerPrintAuthDialog.dismissFingerDialog();
                        ActivationInfo activationInfo = new Gson().fromJson(
                                result.getData(), ActivationInfo.class);
                        // A non-empty hospital list means activation succeeded. Activation info
                        // and the user cache are written before transferLogin, and transferLogin
                        // is called with the mode flag "1".
                        if(activationInfo.getHosConfig().size() > 0){
                            //存储最新的一行激活信息
                            ActivationInfoManager.getInstance().saveActivationInfo(
                                    activationInfo, userAccount);
                            UserCacheInfoManager.getInstance().updateUserCacheInfo(activationInfo, userAccount);
                            UserInfoManager userInfoManager = new UserInfoManager(FingerPrintLoginActivity.this);
                            //开启用户切换通道
                            userInfoManager.transferLogin(activationInfo.getHosConfig(), userAccount,"1");
                        }else{
                            // With an empty hospital list the user stays on this screen and sees a
                            // 2000 ms toast asking them to contact the administrator.
                            BaseToast.showToastNotRepeat(FingerPrintLoginActivity.this.getApplicationContext(),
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
                // Codes 00070 and 00071 open phone activation with the account, the phone and flag
                // "1"; any other error only shows the hospital-configuration toast.
                if(("00070".equals(result.getErrorCode())) || ("00071".equals(result.getErrorCode()))){
                    ActivationByPhoneActivity.start(
                            FingerPrintLoginActivity.this,
                            userAccount,
                            userPhone,
                            "1");
                }else{
                    Toast.makeText(FingerPrintLoginActivity.this.getApplicationContext(),
                            "尚未配置医院信息，请联系管理员",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private void initView() {
        medicalApplication = (MedicalApplication) getApplicationContext();
        // On the old cache layout, both fields come from CacheUtil's account; otherwise both come
        // from the cached user phone.
        if (CacheUtil.getInstance().isOldVersion()) {
            userAccount = CacheUtil.getInstance().getAccount();
            userPhone = CacheUtil.getInstance().getAccount();
        } else {
            userAccount = UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone();
            userPhone = UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone();
        }

        mFingerPrintAuthDialog = new FingerPrintAuthDialog(this) {
            @Override
            public void onPasswordIntentClick() {
                //开启密码登录界面
                PasswordLoginActivity.start(FingerPrintLoginActivity.this, userAccount);
                FingerPrintLoginActivity.this.finish();
            }

            @Override
            public void onAuthSuccess() {
                // On success the dialog closes, a toast confirms the scan, and the server check
                // runs; a failed scan only toasts the message from the dialog.
                dismissFingerDialog();
                Toast.makeText(FingerPrintLoginActivity.this.getApplicationContext(),
                        "指纹验证通过",
                        Toast.LENGTH_SHORT).show();
                checkUserFromWeb();
            }

            @Override
            public void onAuthFailed(int errorCode, String msg) {
                //指纹验证失败
                Toast.makeText(FingerPrintLoginActivity.this.getApplicationContext(),
                        msg,
                        Toast.LENGTH_SHORT).show();
            }
        };

        // Prompts as soon as the screen opens, so the user need not tap the icon first.
        mFingerPrintAuthDialog.showFingerDialog();

    }

    /**
     * 指纹验证成功后向后台校验该用户是否本地存在
     */
    private void checkUserFromWeb() {
        // With no phone number no request is sent, and the screen stays open with no feedback.
        if (StringUtils.isBlank(userPhone)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", userPhone);
        params.put("mac", AppDataUtil.getMAC());
        params.put("imei", AppDataUtil.getIMEI());
        params.put("address", CacheUtil.getInstance().getLocationCity());
        String businessData = CommUtil.changeJson(params);
        // The business parameters are wrapped in the common request envelope under service code
        // "S001".
        String data = new Gson().toJson(CommUtil.getRequestParam(getApplicationContext(), "S001", businessData));
        String methodName = "nopasslogin2";

        // Code 1001 routes the response to the matching case in initVolleyTool's callback; the
        // target is the configured application server.
        mFingerVolleyTool.sendJsonRequest(1001, true, data, 1, methodName, IPConfigManager.getInstance().getConfigServerIP());
    }

    // 初始化头像
    public void initHeadImage() {
        // Clearing the memory cache makes the avatar load again instead of reusing an image
        // already held in memory.
        ImageLoader.getInstance().clearMemoryCache();
        String userId;
        String hosCode;

        CacheInfo tempInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        userId = tempInfo.getUserId();
        headName.setText(tempInfo.getUserName());
        hosCode = tempInfo.getHosCode();

        // For example, userId "u1" and hosCode "h1" give the file server base followed by
        // "/geticonbyfile/u1/h1".
        String url = "/geticonbyfile/" + userId + "/" + hosCode;
        ImageUtil.loadRoundHead(this, 70, null, IPConfigManager.getInstance().getFileWebServer() + url, mHeadImgIcon);
    }

    /**
     * Back closes the screen, the icon reopens the fingerprint prompt, and the other-login text
     * switches to password login and finishes this activity.
     */
    public void fingerLoginClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_finger_icon_click:
                mFingerPrintAuthDialog.showFingerDialog();
                break;
            case R.id.tv_other_login:
                PasswordLoginActivity.start(this, userAccount);
                this.finish();
                break;
            default:
                break;
        }
    }

}
