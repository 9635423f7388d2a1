/*
 * Shows a bundled HTML page from the app assets in a WebView with JavaScript enabled; the title
 * back button closes the screen.
 */
package com.iflytek.medicalassistant.activity.department;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

public class TodayDepartmentActivity extends MyBaseActivity {
    @ViewInject(id = R.id.department_today_webview)
    private WebView departmentTodayWebview;
    private WebSettings mWebSettings;

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "clickMethod")
    private LinearLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_today_department);
        mWebSettings = departmentTodayWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        // Removes the "searchBoxJavaBridge_" object that older WebView versions inject, so scripts
        // in the page cannot call it.
        departmentTodayWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        departmentTodayWebview.loadUrl("file:///android_asset/h5/html/department_today.html");
    }

    /**
     * Wired to the back layout through ViewInject; any other view id falls through without effect.
     */
    public void clickMethod(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

        }
    }
}
