/*
 * Success screen reached after activation when fingerprint login is not yet on. On devices without
 * fingerprint hardware or below API level M, initView hides the fingerprint section. Skipping goes
 * straight to the home screen. Starting fingerprint login needs at least one enrolled fingerprint;
 * it then stores the flag in the user cache and goes home. Both paths clear the activities above
 * an existing home screen and finish this one.
 */
package com.iflytek.medicalassistant.ui.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.ui.home.activity.HomeActivity;
import com.iflytek.medicalassistant.ui.login.mfv.util.VoiceVerifyUtil;

/**
 * 激活成功界面
 */
public class ActivationSuccessActivity extends BaseActivity {
    @ViewInject(id = R.id.ll_finger_layout, listenerName = "onClick", methodName = "myClick")
    private LinearLayout fingerlayout;

    @ViewInject(id = R.id.ll_activation_printer_login, listenerName = "onClick", methodName = "myClick")
    private LinearLayout printerlayout;

    @ViewInject(id = R.id.login_btn_activation_start_finger, listenerName = "onClick", methodName = "myClick")
    private Button bt_start;

    @ViewInject(id = R.id.login_btn_activation_skip, listenerName = "onClick", methodName = "myClick")
    private TextView tv_skip;

    private UserInfo userInfo;

    private VoiceVerifyUtil voiceVerifyUtil;
    private String mAuthId="";

    private CacheInfo cacheInfo;

    private FingerprintManagerCompat fingerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_success);
        fingerManager = FingerprintManagerCompat.from(this);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        initView();
    }

    private Intent intent;

    private void initView() {
        // Hides the fingerprint option under the same hardware and API checks that
        // ActivationByPhoneActivity uses to decide whether to show this screen.
        if(!fingerManager.isHardwareDetected() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            fingerlayout.setVisibility(View.GONE);
        }
    }

    public void myClick(View view) {
        switch (view.getId()){
            case R.id.login_btn_activation_skip:
                intent = new Intent(this,HomeActivity.class);
                // CLEAR_TOP removes activities stacked above an existing home screen instead of
                // adding another one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.login_btn_activation_start_finger:
                // Without an enrolled fingerprint the flag is not stored, and the user stays here
                // to enroll one first.
                if(!fingerManager.hasEnrolledFingerprints()){
                    BaseToast.showToastNotRepeat(ActivationSuccessActivity.this,"请设置指纹",2000);
                    return;
                }
                // The flag is stored before leaving, so the home screen finds fingerprint login
                // turned on.
                UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);
                Intent intent = new Intent(ActivationSuccessActivity.this,HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseToast.showToastNotRepeat(ActivationSuccessActivity.this,"已开启指纹登录",2000);
                startActivity(intent);
                finish();
                break;
        }
    }
}
