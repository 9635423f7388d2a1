package com.iflytek.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.component.R;

/**
 * A non-cancelable loading dialog. If it is not dismissed within mTimeOut ms of show(), it shows a
 * timeout error and closes itself 2000 ms later.
 */
public class IProgressDialog {
	private Dialog dialog;
	private TextView textView;
	private ImageView imageView;
	private AnimationDrawable animaition;
	private String mContent;
	private int mTimeOut;

	public IProgressDialog(Context context, String content, int timeOut) {
		dialog = new Dialog(context, R.style.CustomProgressDialog);
		dialog.setCancelable(false);
		// The window type depends on the API level. From 26 on, apps may no longer add toast
		// windows, so it is an application window there, which the activity every caller passes
		// allows. TYPE_SYSTEM_ALERT, used below 19, needs the SYSTEM_ALERT_WINDOW permission.
		dialog.getWindow().setType(
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION
						: Build.VERSION.SDK_INT >= 19 ? WindowManager.LayoutParams.TYPE_TOAST
						: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		View view = LayoutInflater.from(context).inflate(R.layout.iflytek_dialog_progress, null);
		textView = (TextView) view.findViewById(R.id.progressDialog_text);
		imageView = (ImageView) view.findViewById(R.id.progressDialog_image);
		imageView.setBackgroundResource(R.drawable.loading_white);
		mTimeOut = timeOut;
		mContent = content;
		// This cast requires loading_white to be an animation-list drawable.
		animaition = (AnimationDrawable) imageView.getBackground();
		textView.setText(content); 
		animaition.setOneShot(false);
		if(animaition.isRunning())
			animaition.stop();
		animaition.start();
		dialog.setContentView(view); 
	}
	
	public void show() {
		if (dialog != null && !dialog.isShowing()) {
			// Message 0 fires after mTimeOut ms and turns the dialog into the timeout error.
			handler.sendEmptyMessageDelayed(0,mTimeOut);
			// onError may have replaced the background with the error icon, so the animation is
			// reloaded and the field re-fetched on each show.
			imageView.setBackgroundResource(R.drawable.loading_white);
			animaition = (AnimationDrawable) imageView.getBackground();
			textView.setText(mContent);
			animaition.setOneShot(false);
			dialog.show();
			if(!animaition.isRunning())
			animaition.start();
		}
	}
	
	public void onError(String errorMsg){
		if(animaition.isRunning())
			animaition.stop();
		// Dropping the pending timeout stops it from overwriting this error text.
		handler.removeMessages(0);
		imageView.setBackgroundResource(R.mipmap.error_icon);
		textView.setText(errorMsg);
		handler.sendEmptyMessageDelayed(1, 2000);
	}
	
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			// Both pending messages are removed so they cannot act on a later show().
			handler.removeMessages(0);
			handler.removeMessages(1);
			if(animaition.isRunning())
				animaition.stop();
			dialog.cancel();		
		}
	}
	
	public boolean isShow(){
		return dialog!= null ?dialog.isShowing():false;
	} 

	// what 0: request timed out, what 1: close the dialog after an error
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				onError("请求超时");
				break;
			case 1:
				dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
