/*
 * Shows a trend chart for one lab test item inside a WebView. onCreate reads the test code,
 * specimen, name, unit and an optional patient id from the Intent, then posts a trend request. The
 * bundled local HTML page is loaded only after the reply arrives, and the page reads the reply and
 * unit back through the jsObj JavaScript bridge. resultStr is the state shared between the network
 * callback and the bridge, so it must be set before the page loads.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 检验项目折线图
 */
public class TestChartActivity extends MyBaseActivity {

    /**
     * Wired by name to btnClick through ViewInject.
     */
    @ViewInject(id = R.id.title_back, methodName = "btnClick", listenerName = "onClick")
    private LinearLayout back;
    @ViewInject(id = R.id.title_text)
    private TextView title;
    @ViewInject(id = R.id.test_chart_webview)
    private WebView webView;

    private String specimen;
    private String chkRptName;
    private String chkRptCode;
    private String patientId;

    private VolleyTool volleyTool;
    /**
     * Holds the raw reply data; it stays null until the trend request succeeds.
     */
    private String resultStr;
    private MedicalApplication application;
    private String chkUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_chart);

        application = ((MedicalApplication) getApplication());
        // These extra keys match the ones TestDetailActivity puts when a result row is tapped.
        specimen = getIntent().getStringExtra("REPORT_SPECIMEN");
        chkRptName = getIntent().getStringExtra("REPORT_CHKRPTNAME");
        chkRptCode = getIntent().getStringExtra("REPORT_CHKRPTCODE");
        chkUnit = getIntent().getStringExtra("REPORT_CHKUNIT");
        patientId = getIntent().getStringExtra("REPORT_PAT_ID");
        title.setText(chkRptName);

        // The bridge is registered in initWebView before the request that eventually loads the
        // page.
        initWebView();
        initVolley();
    }

    //初始化webview
    private void initWebView() {
        // JavaScript must be on because the page pulls its data through jsObj.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);//关键点
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The page reaches the bridge under the name jsObj; only methods marked
        // @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(new JsInterface(), "jsObj");
    }

    //网络请求
    private void initVolley() {
        volleyTool = new VolleyTool(this) {
            @Override
            public void getRequest(int what, SoapResult result) throws JSONException, Exception {
                // Every successful reply is handled alike, since this screen sends only one
                // request; the page is loaded only after resultStr is filled.
                resultStr = result.getData();
                String baseUrl = "file:///android_asset/h5/html/index/index.html";
                webView.loadUrl(baseUrl);
            }

            @Override
            public void onNetUnConnected() {

            }

            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                // Shows the server's error name for 2000 ms without stacking repeats.
                BaseToast.showToastNotRepeat(TestChartActivity.this,
                        result.getErrorName(), 2000);
            }
        };

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("testRptCode", chkRptCode);
        dataMap.put("chkSpecimen", specimen);

        String jsonData = CommUtil.changeJson(dataMap);

        String curPatientId = patientId;
        // When no patient id came in the Intent, the application's current patient is used
        // instead.
        if (!StringUtils.isNotBlank(patientId)) {
            PatientInfo patientInfo = application.getPatientInfo();
            curPatientId = patientInfo.getPatId();
        }

        String drId = application.getUserInfo().getUserId();
        // For example, user u1 and patient p9 give u1/gettesttrend/p9.
        String url = drId + "/gettesttrend/" + curPatientId;

        // 1: POST
        volleyTool.sendJsonRequest(
                1001,
                true,
                new Gson().toJson(CommUtil.getRequestParam(application,
                        "S0015", jsonData)),
                1
                , url);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                webView.removeAllViews();
                finish();
                break;
            default:
                break;
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public String HtmlcallJava2(String param) {
            return resultStr;
        }

        @JavascriptInterface
        public String GetUnit() {
            // Gives the page the unit passed in the Intent.
            return chkUnit;
        }
    }
}
