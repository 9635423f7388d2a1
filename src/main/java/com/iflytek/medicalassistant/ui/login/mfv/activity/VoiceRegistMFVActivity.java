/*
 * Runs voice-print enrollment for the user whose cached uuid is read on every resume. With a
 * network connection, each onResume builds a new VoiceVerifyUtil, deletes any existing voice
 * print, downloads a password and then registers, repeating registration after each failed
 * attempt. A successful registration starts a login through UserInfoManager and closes the page.
 * Touches on the microphone icon are forwarded to the util while two scale animations play, and
 * isRegistSuccess and hasError decide whether a touch is forwarded.
 */
package com.iflytek.medicalassistant.ui.login.mfv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.data.manager.UserInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.ui.login.manager.ActivationInfoManager;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceDeleteListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceDownloadPwdListener;
import com.iflytek.medicalassistant.ui.login.mfv.callback.VoiceRegisterListener;
import com.iflytek.medicalassistant.ui.login.mfv.util.VoiceVerifyUtil;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

/**
 * 声纹注册页面
 */
public class VoiceRegistMFVActivity extends BaseActivity { 

	/**
	 * textview 提示注册信息文本
	 */
	@ViewInject(id=R.id.showMsg)
	private TextView mShowMsgTextView;
	/**
	 * Passed with mShowMsgTextView to VoiceVerifyUtil.voiceRegist, and cleared when the password
	 * download fails.
	 */
	@ViewInject(id=R.id.showPwd)
	private TextView mShowPwdTextView;
	
	//声音动画
	private ScaleAnimation animation1;
	/**
	 * Both animations are built in initData, started on each press of the microphone icon and
	 * cleared on release or cancel.
	 */
	private ScaleAnimation animation2;
	
	@ViewInject(id=R.id.ani1,methodName="btnClick",listenerName="onClick")
	private ImageView ani1;
	@ViewInject(id=R.id.ani2,methodName="btnClick",listenerName="onClick")
	private ImageView ani2;
	
	//注册是否成功
	private boolean isRegistSuccess;
	/**
	 * Starts empty and is overwritten in onResume from the cached uuid before initVoiceVerify
	 * hands it to VoiceVerifyUtil.
	 */
	private String mAuthId = "";
	
	/**
	 * 语音操作
	 */
	private VoiceVerifyUtil voiceVerifyUtil;
	
	@ViewInject(id=R.id.showMsg_tip)
	private TextView showTipText;
	
	@ViewInject(id=R.id.isv_register)
	private ImageView voiceIcon;
	
	/**
	 * 密码获取是否出现异常
	 */
	private boolean hasError;
	@ViewInject(id=R.id.title_back,methodName="btnClick",listenerName="onClick")
	private LinearLayout back;

	@Override
	protected void onResume() {
		super.onResume();
		
		mAuthId = UserCacheInfoManager.getInstance().getCacheInfo().getUuid();
		
		//如果网络正常，进入语音注册
		if(CommUtil.isNetworkConnected(this)){
			// Without a network nothing starts, and voiceVerifyUtil stays null until a resume with
			// a connection, so touches on the icon show the password-failure toast.
			initVoiceVerify();
		}
	}

	/**
	 * 初始化语音工具类，删除已有的声纹之后再注册
	 */
	public void initVoiceVerify(){
		//先删除
		voiceVerifyUtil = new VoiceVerifyUtil(this, mAuthId);
		// The delete result is ignored, and the password download starts once the delete has
		// finished.
		voiceVerifyUtil.delete(new VoiceDeleteListener() {
			@Override
			public void onResult(boolean isSuccess) {
				downloadVoice();
			}
		});
	}

	/**
	 * 下载语音密码
	 */
	private void downloadVoice() {
		// The outcome sets hasError, which the touch handler checks before forwarding presses to
		// the util.
		voiceVerifyUtil.downloadPwd(new VoiceDownloadPwdListener() {
			@Override
			public void onResult(boolean isDownloaded) {
				// 要密码下载成功，才开始注册，密码下载失败，存在密码显示为空的情况
				if(isDownloaded){
					hasError = false;
					voiceRegist();
				}else{
					hasError = true;
					mShowPwdTextView.setText("");
					mShowMsgTextView.setText("密码获取失败，请检查网络");
				}
				
			}
		});
	}
	
	/**
	 * 声纹注册
	 */
	public void voiceRegist(){
		// On failure the listener calls voiceRegist again with the same views, so registration
		// restarts with no attempt limit until one succeeds.
		voiceVerifyUtil.voiceRegist(mShowPwdTextView, mShowMsgTextView, new VoiceRegisterListener() {
			
			@Override
			public void onResult(boolean isSuccess) {
				//如果注册成功，进行登录
				if(isSuccess){
					isRegistSuccess = true;
					startLogin();
					
				//如果注册不成功，重新注册
				}else{
					isRegistSuccess = false;
					voiceRegist();
				}
			}
		});
	}
	
	/**
	 * 登陆
	 */
	private void startLogin(){
		// The config list is looked up by the cached phone number and the login uses the cached
		// app account; finish() then closes the page without setResult, unlike the back button.
		CacheInfo cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
		List<ConfigInfo> configInfoList = ActivationInfoManager.getInstance().getConfigInfoList(cacheInfo.getUserPhone());
		//登陆
		UserInfoManager userInfoManager = new UserInfoManager(this);
		userInfoManager.transferLogin(configInfoList, UserCacheInfoManager.getInstance().getCacheInfo().getAppAccount(), "0");
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_regist);
		
		if(!CommUtil.getPermission()){
			BaseToast.showToastNotRepeat(this, "请检查录音权限", 2000);
		}
		
		initData();
		
		voiceIcon.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Checked in order: a finished registration wins over an error, and an error or a
				// missing util blocks the press-and-release handling.
				if(isRegistSuccess){
					BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "您已成功注册", 2000);
				}else if(hasError || voiceVerifyUtil == null){
					BaseToast.showToastNotRepeat(VoiceRegistMFVActivity.this, "密码获取失败，请检查网络", 2000);
				}else{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						voiceVerifyUtil.pressDown();
						showTipText.setText("读完请松开");
						ani1.startAnimation(animation1);
						ani2.startAnimation(animation2);
						break;
					case MotionEvent.ACTION_UP:
					// A cancelled gesture is treated like a release, so pressUP and the animation
					// stop still run.
					case MotionEvent.ACTION_CANCEL:
						showTipText.setText("长按麦克风朗读数字");
						voiceVerifyUtil.pressUP();
						
						ani1.clearAnimation();
						ani2.clearAnimation();
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
	}
	
	
	
	/**
	 * 初始化麦波动画
	 */
	private void initData() {
		// 用来处理声波震动
		animation1 = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// CycleInterpolator(1) runs one sine cycle per 2000 ms, so at a quarter cycle the scale is
		// 1.5, at three quarters 1 + 0.5 × (−1) = 0.5, then back to 1.
		animation1.setInterpolator(new CycleInterpolator(1));
		animation1.setDuration(2000);
		animation1.setRepeatCount(Animation.INFINITE);
		// animation2 keeps the default interpolator, growing from 1 to 1.3 over 1500 ms and
		// restarting at 1 on each repeat.
		animation2 = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation2.setDuration(1500);
		animation2.setRepeatCount(Animation.INFINITE);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			Intent intent = new Intent();
			if(isRegistSuccess){
				intent.putExtra("settingStatus", "已设置");
			}else{
				intent.putExtra("settingStatus", "未设置");
			}
			// Result code 1106 carries a settingStatus string chosen by isRegistSuccess back to
			// the caller.
			setResult(1106, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
