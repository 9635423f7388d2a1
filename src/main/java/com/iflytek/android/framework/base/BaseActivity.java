/*
 * Base activity that sets up the status bar, registers itself in the ActivityTack list and ties
 * view injection and request cleanup to its lifecycle. onCreate reads the static
 * BaseApplication.BASE_COLOR, so a color set through openImmerse only affects activities created
 * afterwards. Each setContentView overload runs the injector after the layout is attached, and
 * onResume registers events. onDestroy undoes the registrations and cancels this activity's
 * pending requests through the shared SingleRequestQueen.
 */
package com.iflytek.android.framework.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iflytek.android.framework.activity.ActivityTack;
import com.iflytek.android.framework.annotation.BaseInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

	private ActivityTack activityTack;
	private SystemBarTintManager tintManager;


	@SuppressLint({"NewApi", "InlinedApi"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化沉浸式
		if (BaseApplication.BASE_COLOR != 0) {
			initWindow();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Lays content out under the status bar and asks for dark status bar icons; the
			// light-status-bar flag only takes effect from API 23 on.
			final int flags=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
			getWindow().getDecorView().setSystemUiVisibility(flags);
			getWindow().setStatusBarColor(Color.TRANSPARENT);
			// On API 21 and 22 the status bar is also made translucent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		activityTack = ActivityTack.getInstance();
		activityTack.addActivity(this);
	}

	/**
	 * 设置状态栏颜色资源
	 * @param resource 需设置的状态栏颜色
     */
	public void setStatusBarColor(int resource) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if(tintManager!=null) {
				tintManager.setStatusBarTintResource(resource);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initWindow() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintResource(BaseApplication.BASE_COLOR);
			tintManager.setStatusBarTintEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseInject.getInstance().eventInject(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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
		super.onDestroy();
	    BaseInject.getInstance().unEventInject(this);
		//取消当前页面的请求
		SingleRequestQueen.getInstance(this).quitRequest(this);
		activityTack.removeActivity(this);
	}

	public void initBaseInject(Activity activity) {
		initBaseInject(activity, activity.getWindow().getDecorView());
	}

	public void initBaseInject(Activity activity, View view) {
		BaseInject.getInstance().initInject(activity);
	}

	/**
	 * 开启沉浸式
	 * @param color 背景颜色
	 */
	public void openImmerse(int color) {
		BaseApplication.BASE_COLOR = color;
	}
}
