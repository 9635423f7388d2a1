/*
 * Shows a trend chart for one test report item inside a Hydra web container. onCreate reads the
 * report's fields from the intent, sets the title to the report name, and builds the web view.
 * That view loads a page from app external storage when present, else the bundled asset, and hands
 * the report fields to the page through a TestTendencyPlugin. Turning to landscape hides the title
 * bar and logs an event; portrait shows it again.
 */
package com.iflytek.medicalassistant.p_test.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.hydra.framework.Hydra;
import com.iflytek.hydra.framework.HydraContainer;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.plugin.TestTendencyPlugin;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.idata.IDataUtil;

import java.io.File;

/**
 * Acts as the HydraContainer by returning itself from getActivity.
 */
public class TestChartActivity extends MyBaseActivity implements HydraContainer {

    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.title_text)
    TextView title;

    @BindView(R.id.test_chart_webview)
    FrameLayout fl_hydra;

    @BindView(R.id.ll_title)
    RelativeLayout titleLayout;

    Hydra mHydra;
    private String specimen;
    private String chkRptName;
    private String chkRptCode;
    private String patientId;
    private String chkNormalVal;
    private String chkUnit;
    /**
     * Normal range bounds from the intent; 0 when the extra is absent.
     */
    private double normalMax;
    private double normalMin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_chart);
        ButterKnife.bind(this);

        // String extras that are absent come back null and are passed on as null to the plugin.
        specimen = getIntent().getStringExtra("REPORT_SPECIMEN");
        chkRptName = getIntent().getStringExtra("REPORT_CHKRPTNAME");
        chkRptCode = getIntent().getStringExtra("REPORT_CHKRPTCODE");
        chkUnit = getIntent().getStringExtra("REPORT_CHKUNIT");
        patientId = getIntent().getStringExtra("REPORT_PAT_ID");
        chkNormalVal = getIntent().getStringExtra("REPORT_CHK_NORMAL_VAL");
        normalMax = getIntent().getDoubleExtra("REPORT_MAX", 0d);
        normalMin = getIntent().getDoubleExtra("REPORT_MIN", 0d);
        title.setText(chkRptName);

        initWebView();
    }

    private void initWebView() {
        File file =getExternalFilesDir("");
        // 优先使用外部存储中的页面，否则使用内置资源
        if (FileUtils.isFolderExist(file.getAbsolutePath()+"/testTrend")){
            mHydra = new Hydra(this, "file://"+getExternalFilesDir("").getAbsolutePath()+"/testTrend/index.html");
        }else{
            mHydra = new Hydra(this, "file:///android_asset/resource/testTrend/index.html");
        }
        // 添加插件
        TestTendencyPlugin plugin = new TestTendencyPlugin(null, specimen, chkRptCode, patientId, chkRptName, chkNormalVal, normalMax, normalMin);
        // The plugin is built with null as its first argument and with the report's specimen,
        // code, patient id, name, normal value text and range.
        mHydra.addPlugin(plugin);
        mHydra.getView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        mHydra.getView().getSettings().setSupportZoom(true);
        mHydra.getView().getSettings().setBuiltInZoomControls(true);
        mHydra.getView().getSettings().setDisplayZoomControls(false);
        // Wide viewport with overview mode makes the page open zoomed out to fit the screen width.
        mHydra.getView().getSettings().setUseWideViewPort(true);
        mHydra.getView().getSettings().setLoadWithOverviewMode(true);

        // App cache, database and DOM storage are enabled for the page, with the cache size capped
        // only at Long.MAX_VALUE.
        mHydra.getView().getSettings().setAppCacheEnabled(true);
        mHydra.getView().getSettings().setDatabaseEnabled(true);
        mHydra.getView().getSettings().setDomStorageEnabled(true);
        mHydra.getView().getSettings().setGeolocationEnabled(true);
        mHydra.getView().getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mHydra.getView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        fl_hydra = (FrameLayout) findViewById(R.id.test_chart_webview);
        // The web view fills the container in both directions.
        fl_hydra.addView(mHydra.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕一直亮着
    }

    @OnClick(R.id.title_back)
    public void btnClick(View v) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only portrait and landscape are handled; any other orientation value leaves the title
        // bar as it is. The super call comes after the visibility change.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
            IDataUtil.getInstance().onEvent("detail", "detail_0018");
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
