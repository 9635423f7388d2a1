/*
 * Shows a case-record page from local HTML inside a Hydra web container, after starting a CA
 * signing step. onCreate binds views, builds a CaUtil and calls signWithCa(). It then calls
 * initWebView(), which picks the page, registers three plugins, tunes the web settings and adds
 * the Hydra view to the bound frame. The activity closes itself when an ACTION_AFTER_SIGN_CA event
 * is delivered.
 */
package com.iflytek.medicalassistant.p_emr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.android.framework.annotation.OnEvent;
import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.hydra.framework.Hydra;
import com.iflytek.hydra.framework.HydraContainer;
import com.iflytek.medicalassistant.PatientCenter.R;

import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.plugin.IDataPlugin;
import com.iflytek.medicalassistant.plugin.StructuralCasePlugin;
import com.iflytek.medicalassistant.plugin.UserPatPlugin;
import com.iflytek.medicalassistant.ui.base.CaUtil;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

/**
 * 通过html新建
 */
public class CreateCaseHtmlActivity extends MyBaseActivity implements HydraContainer {

    @BindView(R.id.test_chart_webview)
    FrameLayout fl_hydra;
    Hydra mHydra;
    private CaUtil caUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_create_html);
        ButterKnife.bind(this);

        // ca 签名
        caUtil = new CaUtil(this, 2, UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
        // Signing is started before initWebView(), so it is requested before the page exists.
        caUtil.signWithCa();

        initWebView();
    }

    /**
     * ui = true makes this run on the UI thread. Finishing here closes the activity whenever the
     * event is delivered, without checking its content.
     */
    @OnEvent(name = "ACTION_AFTER_SIGN_CA", onBefore = true, ui = true)
    public void actionAfterSignCa() {
        finish();
    }

    private void initWebView() {

        // A missing extra defaults to true, so an intent without IS_FROM_CREATE opens index.html;
        // false opens index_edit.html.
        final boolean is_create = getIntent().getBooleanExtra("IS_FROM_CREATE", true);

        // A caseHistory folder under the app's external files directory takes precedence over the
        // copy in the APK assets. Only the folder's existence is checked, not whether the chosen
        // HTML file is inside it.
        if (FileUtils.isFolderExist(getExternalFilesDir("").getAbsolutePath() + "/caseHistory")) {
            if (is_create) {
                mHydra = new Hydra(this, "file://" + getExternalFilesDir("").getAbsolutePath() + "/caseHistory/index.html");
            } else {
                mHydra = new Hydra(this, "file://" + getExternalFilesDir("").getAbsolutePath() + "/caseHistory/index_edit.html");
            }
        } else {
            if (is_create) {
                mHydra = new Hydra(this, "file:///android_asset/resource/caseHistory/index.html");
            } else {
                mHydra = new Hydra(this, "file:///android_asset/resource/caseHistory/index_edit.html");
            }
        }
        // Plugins are registered before the view is attached to the layout; each is built with a
        // null argument.
        mHydra.addPlugin(new StructuralCasePlugin(null));
        mHydra.addPlugin(new UserPatPlugin(null));
        mHydra.addPlugin(new IDataPlugin(null));

        mHydra.getView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置可以支持缩放
        mHydra.getView().getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        mHydra.getView().getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        mHydra.getView().getSettings().setDisplayZoomControls(false);
        // A wide viewport plus overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        mHydra.getView().getSettings().setUseWideViewPort(true);
        mHydra.getView().getSettings().setLoadWithOverviewMode(true);
        mHydra.getView().getSettings().setAppCacheEnabled(true);
        mHydra.getView().getSettings().setDatabaseEnabled(true);
        mHydra.getView().getSettings().setDomStorageEnabled(true);
        mHydra.getView().getSettings().setGeolocationEnabled(true);//允许使用地理位置
        mHydra.getView().getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mHydra.getView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fl_hydra = findViewById(R.id.test_chart_webview);
        fl_hydra.addView(mHydra.getView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));//添加视图
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    @Override
    public Activity getActivity() {
        // Satisfies HydraContainer by handing back this activity.
        return this;
    }

}
