/*
 * Hosts a web page through the Hydra framework. onCreate styles the status bar and opens the URL
 * from the intent extra "URL" in a new Hydra. It registers IDataPlugin, tunes the web view's
 * settings and places the view in a FrameLayout that fills the window. Back presses step through
 * the page history first and close the activity only when there is nothing left to go back to.
 * getActivity returns this activity, which Hydra receives as its HydraContainer.
 */
package com.iflytek.medicalassistant.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.iflytek.hydra.framework.Hydra;
import com.iflytek.hydra.framework.HydraContainer;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.plugin.IDataPlugin;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class HydraWebActivity extends MyBaseActivity implements HydraContainer {

    Hydra mHydra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Where supported, dark status bar icons are used so they stay readable on the white bar;
        // otherwise the bar gets a 0.3 alpha instead.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .keyboardEnable(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .statusBarAlpha(0.3f)
                    .fitsSystemWindows(true)
                    .keyboardEnable(false)
                    .init();
        }
        mHydra = new Hydra(this, getIntent().getStringExtra("URL"));
        // The plugin is registered under the name "IDataPlugin" with its class name as a string,
        // so renaming or moving IDataPlugin changes what gets registered.
        mHydra.registerPlugin("IDataPlugin", IDataPlugin.class.getCanonicalName());
        // These settings fit pages to the screen width through the wide viewport and overview
        // mode. Pinch zoom stays allowed while the on-screen zoom buttons are hidden.
        mHydra.getView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mHydra.getView().getSettings().setSupportZoom(true);
        mHydra.getView().getSettings().setBuiltInZoomControls(true);
        mHydra.getView().getSettings().setDisplayZoomControls(false);
        mHydra.getView().getSettings().setUseWideViewPort(true);
        mHydra.getView().getSettings().setLoadWithOverviewMode(true);
        // App cache, database and DOM storage are enabled, and Long.MAX_VALUE leaves the app cache
        // size without a practical limit.
        mHydra.getView().getSettings().setAppCacheEnabled(true);
        mHydra.getView().getSettings().setDatabaseEnabled(true);
        mHydra.getView().getSettings().setDomStorageEnabled(true);
        mHydra.getView().getSettings().setGeolocationEnabled(true);
        mHydra.getView().getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mHydra.getView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        frameLayout.addView(mHydra.getView(), new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        if (mHydra != null) {
            // mHydra is set in onCreate; the null check covers a back press before that has
            // happened.
            if (mHydra.getView().canGoBack()) {
                mHydra.getView().goBack();
                return ;
            }
        }
        super.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
