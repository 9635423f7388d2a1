/*
 * Shows the about screen: on creation it reads the installed package's version name and code,
 * fills three text views, shows a new-version badge when Bugly reports an upgrade, and prepares
 * the QR code dialog. ButterKnife wires the views and click handlers through the generated binding
 * class, so the bind call must come after setContentView.
 */
package com.iflytek.medicalassistant.about.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.tencent.bugly.beta.Beta;

/**
 * 关于我们页面的activity
 */
public class AboutActivity extends MyBaseActivity {
    @BindView(R.id.about_app_name)
    TextView appnameText;

    @BindView(R.id.about_app_version)
    TextView appVersion;

    @BindView(R.id.about_app_name_test)
    TextView appBuildVersionCode;

    @BindView(R.id.iv_about_qrcode)
    ImageView qrButton;

    @BindView(R.id.iv_new_version)
    TextView newVersion;

    /**
     * Built in onCreate; the QR click handler rebuilds it only if it is null, then reuses the same
     * dialog for every later tap.
     */
    private QrCodeDialog mQrCodeDialog;

    @BindView(R.id.title_back)
    LinearLayout back;

    @BindView(R.id.ll_version_check)
    LinearLayout versionCheck;

    @BindView(R.id.ll_function_introduction)
    LinearLayout functionIntroduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, because binding looks up views in the inflated layout;
        // the bound fields are null before this call.
        ButterKnife.bind(this);
        String appName = "";
        String appBuildCode = "";
        String appVersionInfo = "";
        // If the package lookup fails, all three strings stay empty and the views show blank text.
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
            // For example, with versionCode 1424 this is the build-version label followed by 1424.
            appBuildCode = getString(R.string.app_build_version) + info.versionCode;
            appName += "云帆" + getString(R.string.app_name_version);
            appVersionInfo = "版本:" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appnameText.setText(appName);
        appBuildVersionCode.setText(appBuildCode);
        appVersion.setText(appVersionInfo);
        //是否有新版本升级
        if (Beta.getUpgradeInfo() != null) {
            // Only ever made visible here; otherwise the badge keeps the visibility set in the
            // layout.
            newVersion.setVisibility(View.VISIBLE);
        }
        mQrCodeDialog = new QrCodeDialog(AboutActivity.this);
    }

    @OnClick(R.id.title_back)
    public void aboutClick(View v) {
        finish();
    }

    @OnClick(R.id.iv_about_qrcode)
    public void qrButtonClick(View v) {
        if (mQrCodeDialog == null) {
            mQrCodeDialog = new QrCodeDialog(AboutActivity.this);
        }
        mQrCodeDialog.show();
    }

    @OnClick(R.id.ll_version_check)
    public void versionCheckClick(View v) {
        // Asks Bugly to check for an upgrade on demand; Bugly handles the result, not this screen.
        Beta.checkUpgrade();
    }

    @OnClick(R.id.ll_function_introduction)
    public void functionIntroductionClick(View v) {
        // Placeholder: shows a fixed text toast instead of opening any introduction screen.
        BaseToast.showToastNotRepeat(this, "敬请期待", 2000);
    }
}
