/*
 * Base activity that sets up a white status bar with dark text through ImmersionBar and ties the
 * location service and floating action view to app visibility. Both stop when an activity stops
 * while the app is in the background or the screen is off, and both restart on every onRestart. It
 * also hides the soft keyboard whenever an activity finishes.
 */
package com.iflytek.medicalassistant.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.log.LogUtil;
import com.iflytek.medicalassistant.util.BDLocationUtil;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.widget.floatview.FloatActionController;

/**
 * 如果需要在界面中实时定位，需将Activity继承此页面
 */

public class MyBaseLocationActivity extends BaseActivity {

    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onStop() {
        // Switching between the app's own activities leaves location running; only backgrounding
        // or screen-off stops it.
        if (!CommUtil.isAppOnForeground(this) || !CommUtil.isScreenOn(this)) {//已在后台或已熄屏
            BDLocationUtil.getInstance().stop();
            LogUtil.v("BDLocation", "__停止定位");
            FloatActionController.getInstance().hide();
        }
        super.onStop();

    }

    @Override
    protected void onRestart() {
        // Started before super.onRestart, so a subclass's onRestart code that runs after its super
        // call finds location already restarted.
        BDLocationUtil.getInstance().start();
        LogUtil.v("BDLocation", "__重新开启");
        FloatActionController.getInstance().show();
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInputMethodManager = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. The input method manager is fetched lazily and cleared in
        // onDestroy, and nothing happens when no view has focus.
        hideSoftKeyBoard();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {
        View view = this.getCurrentFocus();

        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (null != view) {
            if (mInputMethodManager != null) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
