/*
 * Base activity that tints the status bar when BaseApplication.BASE_COLOR is nonzero on API 19 and
 * up, and registers itself with ActivityTack from onCreate until onDestroy. Each setContentView
 * overload calls BaseInject.initInject right after the layout is set. onResume calls eventInject.
 * onDestroy undoes the setup in order: unEventInject, the framework teardown, cancelling this
 * activity's queued requests, then removing it from the stack.
 */
package com.iflytek.android.framework.base.v4;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.BaseInject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class BaseFragmentActivity extends AppCompatActivity {
	/**
	 * Kept from onCreate so onDestroy removes this same activity from the stack that it was added
	 * to.
	 */
	private ActivityTack at;
	/**
	 * Stays null unless initWindow ran on API 19 or higher with a nonzero BASE_COLOR;
	 * setStatusBarColor checks for this.
	 */
	private SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A BASE_COLOR of zero skips tinting entirely, so tintManager remains null for the
		// activity's lifetime.
		if(BaseApplication.BASE_COLOR != 0){
			initWindow();
		}
		at = ActivityTack.getInstance();
		at.addActivity(this);
	}

	/**
	 * * 设置状态栏颜色
	 * 
	 * @param color
	 */
	public void setStatusBarColor(int color) {
		// The color is passed on as a resource id; below API 19, or with no tint manager, the call
		// does nothing.
		if (Build.VERSION.SDK_INT >= 19) {
			if(tintManager != null)
			tintManager.setStatusBarTintResource(color);
		}
	}

	/**
	 * * 初始化SystemBarTintManager
	 */
	@TargetApi(19)
	private void initWindow() {
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			// The translucent status flag is added to this window before the tint manager is
			// created from the activity.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(BaseApplication.BASE_COLOR);
			// 激活状态栏设置
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not once, so event injection repeats each time the activity
		// returns to the foreground.
		BaseInject.getInstance().eventInject(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection follows super.setContentView so the new layout is already attached to the
		// window.
		initBaseInject(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initBaseInject(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initBaseInject(this);
	}

	@Override
	protected void onDestroy() {
		BaseInject.getInstance().unEventInject(this);
		super.onDestroy();
		// 如果Reqeust队列中含有当前Activity的请求，停止请求
		SingleRequestQueen.getInstance(this).quitRequest(this);
		// 将当前activity从activity栈中移除
		at.removeActivity(this);
	}

	public void initBaseInject(Activity activity) {

		// The decor view is passed as the source view, but the two-argument overload forwards only
		// the activity to initInject.
		initBaseInject(activity, activity.getWindow().getDecorView());
	}

	public void initBaseInject(Activity activity, View sourceView) {
		BaseInject.getInstance().initInject(activity);
	}

}
