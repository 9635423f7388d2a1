/*
 * Splash screen that picks the next screen and opens it after a two-second delay. onCreate first
 * closes a duplicate launcher start, then reads cached values, writes the boot log and calls
 * tranceToLogin. The target is the home screen for a recent return, otherwise the first-use guide,
 * fingerprint login or password login. onStop and onRestart cancel the pending start and post it
 * again.
 */
package com.iflytek.medicalassistant.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.leading.FirstLeadingActivity;
import com.iflytek.medicalassistant.activity.login.FingerPrintLoginActivity;
import com.iflytek.medicalassistant.activity.login.PasswordLoginActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.UserInfo;
import com.iflytek.medicalassistant.util.ACache;

public class WelcomeActivity extends BaseActivity {

	private Intent intent;
	private MedicalApplication application;
	/**
	 * Stored as a decimal string of milliseconds and read with Long.parseLong in tranceToLogin.
	 */
	private String time;//从后台切出应用的时间
	private String loginType;
	private final Handler mHandler = new Handler();
	private Runnable mJumpRunnable;

	@Override
	protected void onStop() {
		super.onStop();
		if (mJumpRunnable != null) {
			mHandler.removeCallbacks(mJumpRunnable);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mJumpRunnable != null) {
			// A restart waits a fresh two seconds, not whatever was left of the first delay.
			mHandler.postDelayed(mJumpRunnable, 2 * 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launcher MAIN intent reaching a screen that is not the task root means the app's task
		// already exists, so this copy closes instead of starting a second flow.
		if (!isTaskRoot()) {
		      final Intent intent = getIntent();
		      final String intentAction = intent.getAction();
		      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
		          finish();
		          return;
		      }
		    }
		setContentView(R.layout.activity_welcome);
		application = (MedicalApplication) getApplication();
		time = ACache.get(getApplicationContext())
				.getAsString("APP_SYSTEM_BACKGROUND");
		loginType = ACache.get(getApplicationContext())
		.getAsString("USER_PHONE");
		intent = new Intent();
		writeBootLog();
		tranceToLogin();

	}
	
	/**
	 * 欢迎页跳到应对的登录界面
	 */
	private void tranceToLogin(){
		try {
			UserInfo userInfo = application.getUserInfo();
			//用户在三个小时内，再次进入时直接跳转到主界面
			if (StringUtils.isNotBlank(time)
					&& (System.currentTimeMillis() - Long.parseLong(time) < (3 * 60 * 60 * 1000))
					&& userInfo!=null) {
				// Example: a background time one hour old gives 3,600,000 ms, below the 10,800,000
				// ms limit, so with a user present the home screen opens.
				intent.setClass(this, HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else {
				String fingerFlag = ACache.get(getApplicationContext()).getAsString(
						"IF_OPEN_FINGER");
				String leadingFlag = ACache.get(getApplicationContext()).getAsString(
						"IF_FIRST_LEADING");
				// The guide opens only while "IF_FIRST_LEADING" is blank; any stored value moves
				// on to login.
				if(StringUtils.isBlank(leadingFlag)&&!"1".equalsIgnoreCase(leadingFlag)){
					intent.setClass(this, FirstLeadingActivity.class);
				}else{
					// "1" is what LoginSettingActivity stores when the fingerprint switch is
					// turned on; "2" or a missing value leads to password login.
					if(StringUtils.isNotBlank(fingerFlag)&&"1".equalsIgnoreCase(fingerFlag)){
						intent.setClass(this, FingerPrintLoginActivity.class);
					}else{
						intent.setClass(this, PasswordLoginActivity.class);
					}
				}
				
				
			}
		} catch (Exception e) {
			// Reached on any exception, such as a background time that is not a number. The "YLZS"
			// database is deleted and password login opens.
			deleteDatabase("YLZS");
			intent.setClass(this, PasswordLoginActivity.class);

		}
		// The chosen screen starts after 2000 ms. finish() keeps this page out of the back stack.
		// Leaving the page cancels the start; coming back posts it again.
		mJumpRunnable = new Runnable() {
			
			@Override
			public void run() {
				startActivity(intent);
				finish();
			}
		};
		mHandler.postDelayed(mJumpRunnable, 2 * 1000);
	}
	
	private void writeBootLog() {
		String cacheLog = ACache.get(getApplicationContext()).getAsString(
				"KEY_CACHE_BOOT_LOG");
		// Passes the boot log cached under "KEY_CACHE_BOOT_LOG" to the analytics agent on each
		// start.
		IFlyClickAgent.writeLogOnResume(getApplicationContext(), cacheLog);
	}

}
