/*
 * Confirms the user's password and device on a fingerprint scan, then signs them in through the
 * SSO login call. onCreate binds views, reads the cached account and phone, and loads the avatar.
 * It then checks for sensor hardware, a secure lock screen and enrolled fingerprints, and starts
 * authentication only if all three pass. A recognized finger sends the cached password, the phone
 * number, device identifiers and city to the SSO endpoint. A reply with hospital config is saved
 * and handed to UserInfoManager.transferLogin, and error codes go to errorRequestDispose. The
 * CancellationSignal field is shared: authFingerPrint replaces it once canceled, and onDestroy
 * cancels it.
 */
package com.iflytek.medicalassistant.login.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.iflytek.medicalassistant.widget.finger.CryptoObjectHelper;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.manager.UserInfoManager;
import com.iflytek.medicalassistant.net.AppDataUtil;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.ssoserver.SSORetrofitWrapper;
import com.iflytek.medicalassistant.net.ssoserver.SSOService;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class FingerPrintLoginActivity extends MyBaseLocationActivity {
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.iv_finger_icon_click)
    ImageView mFingerIcon;
    @BindView(R.id.iv_finger_icon_head)
    ImageView mHeadImgIcon;
    @BindView(R.id.tv_other_login)
    TextView mOtherLogin;
    @BindView(R.id.tv__finger_name)
    TextView headName;
    @BindView(R.id.tv_finger_text)
    TextView fingerTips;


    /**
     * Obtained in onCreate before checkFingerPrint or authFingerPrint touch it; both depend on it
     * being non-null.
     */
    private FingerprintManagerCompat fingerManager;

    /**
     * Filled by initView from the user cache; the phone is the login key sent to the server, while
     * the account is the key under which results are saved.
     */
    private String userAccount;
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_login);
        // On API 21 and up the layout draws behind a transparent status bar with dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Binding must happen before initView and initHeadImage, which write to fingerTips and
        // headName.
        ButterKnife.bind(this);
        fingerManager = FingerprintManagerCompat.from(this);

        // initView runs before checkFingerPrint so userAccount and userPhone are set before any
        // authentication callback can reach checkUserFromWeb.
        initView();
        initHeadImage();
        checkFingerPrint();
    }

    private void initView() {
        userAccount = UserCacheInfoManager.getInstance().getCacheInfo().getAppAccount();
        userPhone = UserCacheInfoManager.getInstance().getCacheInfo().getUserPhone();
        fingerTips.setText("指纹验证");
        fingerTips.setTextColor(getResources().getColor(R.color.title_text));
    }

    /**
     * 向业务端发送请求
     */
    private void checkUserFromWeb(String pw) {
        // Without a cached phone number no request is made, and the tip stays on the success text
        // with nothing else happening.
        if (StringUtils.isBlank(userPhone)) {
            return;
        }


        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phoneNum", userPhone);
        params.put("userPwd", pw);
        params.put("mac", CacheUtil.getInstance().getOAID());
        params.put("imei", AppDataUtil.getIMEI());
        params.put("address", CacheUtil.getInstance().getLocationCity());

        SSORetrofitWrapper.update();
        SSOService service = (SSOService) SSORetrofitWrapper.getInstance()
                .getService();
        service.loginFromWeb(NetUtil.getRequestParam(this, params, null))
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {
                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        Gson gson = new Gson();
                        ActivationInfo info = gson.fromJson(result.getData(), ActivationInfo.class);
                        // Login goes on only if the server returned at least one hospital config.
                        // The info is stored under userAccount first so transferLogin works with
                        // the updated cache.
                        if (info.getHosConfig().size() > 0) {
                            ActivationInfoManager.getInstance().saveActivationInfo(info, userAccount);
                            UserCacheInfoManager.getInstance().updateUserCacheInfo(info, userAccount);

                            UserInfoManager manager = new UserInfoManager(FingerPrintLoginActivity.this);
                            manager.transferLogin(info.getHosConfig(), userAccount, "1", info.getStrongPass());
                        } else {
                            BaseToast.showToastNotRepeat(getApplicationContext(), "尚未配置医院信息，请联系管理员", 2000);
                        }
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        // Server-side error codes are shown and may redirect to phone activation;
                        // see errorRequestDispose.
                        errorRequestDispose(result);
                    }
                });
    }

    /**
     * 设置头像
     */
    public void initHeadImage() {
        // Clearing the image loader's memory cache makes the avatar load again instead of reusing
        // an older in-memory bitmap.
        ImageLoader.getInstance().clearMemoryCache();

        CacheInfo info = UserCacheInfoManager.getInstance().getCacheInfo();
        String userId = info.getUserId();
        headName.setText(info.getUserName());
        // For userId "u1" and hosCode "h2" the path is "/geticonbyfile/u1/h2", appended to the
        // configured file web server address.
        String path = "/geticonbyfile/" + userId + "/" + info.getHosCode();

        ImageUtil.loadRoundHead(this, 70.0F, null, IPConfigManager.getInstance().getFileWebServer() + path,
                mHeadImgIcon);
    }

    @OnClick(R.id.tv_other_login)
    public void otherLoginClick() {
        // Hands the account to password login and finishes this screen, so going back does not
        // return to the fingerprint prompt.
        PasswordLoginActivity.start(this, userAccount);
        finish();
    }

    private void authFingerPrint() {
        try {
            // A canceled CancellationSignal stays canceled, so a fresh one is needed before a new
            // authenticate call.
            if (mCancellationSignal.isCanceled()) {
                mCancellationSignal = new CancellationSignal();
            }
            CryptoObjectHelper objectHelper = new CryptoObjectHelper();
            // Flags are 0 and the handler is null, so callbacks arrive on the main thread, which
            // lets them update fingerTips directly.
            fingerManager.authenticate(objectHelper.buildCryptoObject(), 0, mCancellationSignal, mAuthenticationCallback, null);
        } catch (Exception e) {
            // Any exception from building the crypto object or starting authentication ends up
            // here with a single device-error toast.
            Toast.makeText(getApplicationContext(), "指纹设备异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created with the activity instance, so onDestroy can always check it even if authentication
     * never started.
     */
    private CancellationSignal mCancellationSignal = new CancellationSignal();
    /**
     * Error and help events only defer to the superclass and leave the UI unchanged. Failed means
     * a finger was read but not matched; the sensor keeps listening, so the user can retry without
     * a new authenticate call.
     */
    private FingerprintManagerCompat.AuthenticationCallback mAuthenticationCallback = new FingerprintManagerCompat.AuthenticationCallback() {

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            fingerTips.setText("指纹验证成功");
            fingerTips.setTextColor(getResources().getColor(R.color.home_bg_blue));
            // The password sent is the one cached when fingerprint login was enabled, not anything
            // typed here.
            checkUserFromWeb(UserCacheInfoManager.getInstance().getCacheInfo().getPassword());
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            fingerTips.setText("指纹验证失败");
            fingerTips.setTextColor(getResources().getColor(R.color.finger_print_failed));
        }

    };

    private void checkFingerPrint() {
        // The checks run in order and the first one that fails shows its toast without starting
        // authentication. For example, a secure lock screen with no enrolled fingers shows only
        // the third toast.
        if (!fingerManager.isHardwareDetected()) {
            Toast.makeText(getApplicationContext(), "硬件不支持", Toast.LENGTH_SHORT).show();
        } else if (!((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
            Toast.makeText(getApplicationContext(), "请设置锁屏密码", Toast.LENGTH_SHORT).show();
        } else if (!fingerManager.hasEnrolledFingerprints()) {
            Toast.makeText(getApplicationContext(), "请设置指纹", Toast.LENGTH_SHORT).show();
        } else {
            authFingerPrint();
        }
    }
    @OnClick(R.id.title_back)
    public void drawBack(){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Canceling releases the sensor so no callback reaches a destroyed activity.
        if (!mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
        super.onDestroy();
    }


    private void errorRequestDispose(HttpResult result) {
        // The server message is always shown. Only the two listed error codes open phone
        // activation, passing the account, phone, cached password and "1".
        Toast.makeText(getApplicationContext(),result.getErrorMessage(),Toast.LENGTH_SHORT).show();
        if (("00070".equals(result.getErrorCode()) ||
                "00071".equals(result.getErrorCode()))) {
            ActivationByPhoneActivity.start(this, userAccount, userPhone, UserCacheInfoManager.getInstance().getCacheInfo().getPassword(), "1");
        }
    }

}
