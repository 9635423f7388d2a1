/*
 * Shown right after activation, this screen offers to turn on fingerprint login or to skip it.
 * Both buttons open the same transition screen with FLAG_ACTIVITY_CLEAR_TOP and then finish this
 * activity. Only the enable path first checks that a fingerprint is enrolled, and it stores the
 * fingerprint-login flag in UserCacheInfoManager before leaving.
 */
package com.iflytek.medicalassistant.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.loginmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseLocationActivity;

/**
 * 激活成功后 启用指纹开关界面
 */
public class ActivationSuccessActivity extends MyBaseLocationActivity {

    /**
     * Package-private so the binding class in this package can assign both buttons directly after
     * setContentView.
     */
    @BindView(R.id.login_btn_activation_skip)
    Button tv_skip;
    @BindView(R.id.login_btn_activation_start_finger)
    Button bt_start;
    private Intent intent;
    private FingerprintManagerCompat fingerManager;
    private CacheInfo cacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_success);
        ButterKnife.bind(this);

        //5.0+状态栏蒙层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw behind a transparent status bar and asks for dark status bar
            // icons.
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }



        // FingerprintManagerCompat reports no enrolled fingerprints where the device or API level
        // lacks fingerprint support, so users there can only use skip.
        fingerManager = FingerprintManagerCompat.from(this);//指纹管理器
       cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
    }

    /**
     *     启用指纹
     */
    @OnClick(R.id.login_btn_activation_start_finger)
    public void loginActivationStartFingerClick() {

        //如果没有录入指纹信息 则提示先录入指纹
        if (!fingerManager.hasEnrolledFingerprints()) {
            // Returning here leaves the fingerprint flag unset and keeps the user on this screen.
            BaseToast.showToastNotRepeat(this, "请设置指纹", 2000);
            return;
        }

        //保存指纹登录免密登录标志
        UserCacheInfoManager.getInstance().setIsFingerPrintLogin(true);

        intent = new Intent();
        intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
        // CLEAR_TOP removes any activities above an existing transition screen in this task, and
        // finish then drops this screen so back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseToast.showToastNotRepeat(this, "已开启指纹登录", 2000);
        ActivationSuccessActivity.this.startActivity(intent);
        finish();
    }

    /**
     *     没有启用指纹的“跳过”按钮
     */
    @OnClick(R.id.login_btn_activation_skip)
    public void loginActivationSkipClick() {

        intent = new Intent();
        intent.setClassName(this, "com.iflytek.medicalassistant.ui.home.activity.PermissionsTransitionActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivationSuccessActivity.this.startActivity(intent);
        finish();
    }
}
