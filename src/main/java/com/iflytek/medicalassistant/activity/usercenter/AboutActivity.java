/*
 * Shows an About screen with the app name and build strings and a QR code image for the user's
 * hospital. The back area is bound to aboutClick through the ViewInject annotation.
 */
package com.iflytek.medicalassistant.activity.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.util.ImageUtil;

/**
 * 关于activity
 * @ClassName: AboutActivity.java
 */
public class AboutActivity extends MyBaseActivity {

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "aboutClick")
    private LinearLayout back;
	@ViewInject(id = R.id.about_app_name_test)
	private TextView appVersionCode;
	@ViewInject(id = R.id.about_qr_image)
	private ImageView qrImage;
	@ViewInject(id = R.id.about_app_name)
	private TextView appnameText;

	private MedicalApplication medicalApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		appnameText.setText(R.string.app_name_version);
		medicalApplication = (MedicalApplication) getApplication();
		// The address is built by inserting the hospital code from the application's stored user
		// info into a fixed path ending in qr_image.png. This requires user info to be present
		// when the screen opens.
		String qrImageUrl = "http://archive-server.example:8080/Archive/QRCode/android/"+medicalApplication.getUserInfo().getHosCode()+"/qr_image.png";
		// ImageUtil loads the image from the address into the QR view.
		ImageUtil.loadQRCodeImgByUrl(qrImageUrl, qrImage);
		String codeText = getString(R.string.app_build_version);
		appVersionCode.setText(codeText);
	}

	public void aboutClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		}

	}
}
