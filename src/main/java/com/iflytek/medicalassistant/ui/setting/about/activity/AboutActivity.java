/*
 * Shows an about screen with the app's version name and version code, read from the package
 * manager. It also shows a QR code image loaded from a server path built from the cached user's
 * hospital code. The title-bar back control is bound through the ViewInject annotation to
 * aboutClick, which closes the screen.
 */
package com.iflytek.medicalassistant.ui.setting.about.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.ImageUtil;

/**
 * 关于
 */
public class AboutActivity extends MyBaseActivity {
    private MedicalApplication medicalApplication;

    @ViewInject(id = R.id.about_app_name)
    private TextView appnameText;
    @ViewInject(id = R.id.about_qr_image)
    private ImageView qrImage;
    @ViewInject(id = R.id.about_app_name_test)
    private TextView appVersionCode;
    /**
     * The annotation names aboutClick as the click handler, so that method's name must stay in
     * step with this value.
     */
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "aboutClick")
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        medicalApplication = (MedicalApplication) this.getApplication();
        // The hospital code from the user cache forms one path segment of the QR image address, so
        // the cache must already hold user info when this screen opens.
        String qrImageUrl = "http://cloud.example:8080/Archive/QRCode/android/"
                + UserCacheInfoManager.getInstance().getCacheInfo().getHosCode() + "/qr_image.png";
        ImageUtil.loadQRCodeImgByUrl(qrImageUrl, qrImage);
        setAppName();

    }

    private void setAppName() {
        // Both strings start empty, so if the package lookup fails the two labels are set to empty
        // text.
        String appName = "";
        String appBuild= "";
        try {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getApplicationContext()
                    .getPackageName(), 0);
             // Each label is a localized prefix string followed directly by the raw value:
             // versionCode for the build label, versionName for the name label.
             appBuild =  getString(R.string.app_build_version) + pi.versionCode;
            appName = getString(R.string.app_name_version) + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appnameText.setText(appName);
        appVersionCode.setText(appBuild);
    }

    /**
     * 点击事件
     */
    public void aboutClick(View v) {
        // Only the back control is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
