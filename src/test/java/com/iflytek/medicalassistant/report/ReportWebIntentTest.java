package com.iflytek.medicalassistant.report;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReportWebIntentTest {

    @Before
    public void setUp() throws Exception {
        MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }


    @Test
    public void theWeeklyReportOpensForTheLoggedInDoctor() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.report.ReportWebIntent")
                .putExtra("URL", "http://127.0.0.1/report/weekly").putExtra("flag", "personalWeekly");
        Activity report = Robolectric.buildActivity(ReportWebIntent.class, intent).setup().get();
        String url = shadowOf(MyCentreSession.webView(report.findViewById(R.id.url_web_webView))).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/report/weekly?docId=1001&docName=张伟&queryDate="));
        assertTrue(url, url.endsWith("&dptCode=0101&isShare=false&deviceId=13900000001&hosCode=H0001"));
    }
}
