/*
 * A login screen that checks the cached user through MixVerifyUtil while the user holds the
 * microphone icon and reads an eight-digit number, shown as two groups of four. Verification
 * starts once in onCreate with a listener. Success transfers login with the stored hospital
 * configs; failure falls back to LoginFaceActivity. Pressing starts the recorder and two pulsing
 * rings, and releasing or cancelling stops both. A new number is generated on every resume.
 */
package com.iflytek.medicalassistant.ui.login.mfv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.cloud.util.VerifierUtil;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.data.manager.UserInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.ui.login.activity.LoginFaceActivity;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.login.mfv.callback.MixVierifyListener;
import com.iflytek.medicalassistant.ui.login.mfv.util.MixVerifyUtil;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

public class MixVerifyLoginActivity extends BaseActivity {

	private final static String TAG = MixVerifyLoginActivity.class.getSimpleName();
	private MixVerifyUtil mixVerifyUtil;
	// 用户名
	private String mAuthId = "";

	@ViewInject(id=R.id.showMsg)
	private TextView mShowMsgTextView;// 提示输出区域
	@ViewInject(id=R.id.showPwd)
	private TextView mShowPwdTextView;// 密码显示
	/**
	 * Static and public, so the value is shared across instances; it is replaced on every resume.
	 */
	public static String mNumPwd = "";// 数字密码
	@ViewInject(id=R.id.isv_verify, listenerName = "onClick", methodName = "btnClick")
	private ImageView voiceIcon;
	@ViewInject(id=R.id.showMsg_tip)
	private TextView showTipText;
	private ScaleAnimation animation1;
	private ScaleAnimation animation2;
	@ViewInject(id=R.id.ani1, listenerName = "onClick", methodName = "btnClick")
	private ImageView ani1;
	@ViewInject(id=R.id.ani2, listenerName = "onClick", methodName = "btnClick")
	private ImageView ani2;
	private Animation ani;
	@ViewInject(id=R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_verify);
		initData();
		// A missing permission only shows a hint; verification and the touch handling are still
		// set up.
		if(!CommUtil.getPermission()){
			BaseToast.showToastNotRepeat(this, "请检查录音权限", 2000);
		}
		mixVerifyUtil= new MixVerifyUtil(MixVerifyLoginActivity.this,mAuthId);
		// One listener covers the whole screen: success logs in, anything else opens
		// LoginFaceActivity and closes this screen.
		mixVerifyUtil.startMFVVerify(new MixVierifyListener() {
			@Override
			public void onResult(boolean isSuccess) {
				if(isSuccess){
					satartLogin();
				}else{
					Intent intent = new Intent(MixVerifyLoginActivity.this, LoginFaceActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
		voiceIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The handler returns false, so the touch is not consumed and the view's own click
				// handling still gets it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					showTipText.setText("读完请松开");
					ani1.startAnimation(animation1);
					ani2.startAnimation(animation2);

					mixVerifyUtil.startRecorder();
					break;
				case MotionEvent.ACTION_UP:
				// Cancel is handled like a release, so the recorder and the rings stop even when
				// the gesture is interrupted.
				case MotionEvent.ACTION_CANCEL:
					showTipText.setText("长按麦克风朗读数字");
					ani1.clearAnimation();
					ani2.clearAnimation();
					mixVerifyUtil.stopRecorder();
					break;
				default:
					break;
				}
				return false;
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
		// 刷新显示
		mNumPwd = VerifierUtil.generateNumberPassword(8);
		mShowPwdTextView.setText(getStyledPwdHint(mNumPwd));
	}
	/**
	 * 格式化数字密码
	 *
	 * @param pwdHint
	 * @return
	 */
	private String getStyledPwdHint(String pwdHint) {
		// Splits after the fourth character: "12345678" becomes "1234 5678".
		return  pwdHint.substring(0, 4) + " " +pwdHint.substring(4, pwdHint.length());
	}
	private void initData(){

		// Must be set before onCreate builds MixVerifyUtil, which takes this id.
		mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();

		ani = AnimationUtils.loadAnimation(this, R.anim.myrefresh);

		// Scales from 1x to 2x around the center. CycleInterpolator(1) grows and shrinks within
		// each 2000 ms, and an infinite repeat count loops until clearAnimation.
		animation1 = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

		animation1.setInterpolator(new CycleInterpolator(1.0f));//动画重复
		animation1.setDuration(2000);//动画时间
		animation1.setRepeatCount(Animation.INFINITE);//重复次数
		/**  
		 *  @param fromX X轴开始长度  
		 *  @param toX X轴结束长度  
		 *  @param fromY Y轴开始长度  
		 *  @param toY Y轴结束长度  
		 *  @param pivotXType X轴收缩第一个点  
		 *  @param pivorXValue X轴收缩第二个点  
		 *  @param pivotYType Y轴收缩第一个点  
		 *  @param pivotYValue Y轴收缩第二个点  
		 *  */

		animation2 = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

		// Grows from 1x to 1.8x over 1500 ms and restarts from 1x on each repeat, unlike
		// animation1, which grows and shrinks, so the two rings pulse out of step.
		animation2.setDuration(1500);
		animation2.setRepeatCount(Animation.INFINITE);
	}
	/**
	 * ViewInject routes the back bar and both rings here; only the back bar has an action.
	 */
	public void btnClick(View v){
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
		}
	}

	/**
	 * 登录处理
	 */
	private void satartLogin() {
		CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		// Uses the hospital configs stored under the cached phone, or an empty list when there is
		// no activation record, together with the cached account.
		List<ConfigInfo> configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
		UserInfoManager userInfoManager = new UserInfoManager(this);
		userInfoManager.transferLogin(configInfoList, cacheInfo.getAppAccount(), "0");
		// This screen closes after the login hand-off.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
