package com.iflytek.medicalassistant.web;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebIntentActivityTest {

    private static WebIntentActivity open(Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.web.WebIntentActivity");
        return Robolectric.buildActivity(WebIntentActivity.class, intent).setup().get();
    }

    /** The page it is given, under the title it is given. */
    @Test
    public void showsTheGivenPageUnderItsTitle() {
        WebIntentActivity activity = open(new Intent().putExtra("WEBURL_TITLE", "科室主页").putExtra("URL", "http://127.0.0.1/dept.html"));
        WebView page = activity.findViewById(R.id.web_view_intent);
        assertEquals("http://127.0.0.1/dept.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("科室主页", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** With no address an article's own HTML is shown; with no title the page names itself. */
    @Test
    public void articleContentAndThePagesOwnTitle() {
        WebIntentActivity activity = open(new Intent().putExtra("CONTENT", "<p>危急值</p>"));
        WebView page = activity.findViewById(R.id.web_view_intent);
        assertEquals("<p>危急值</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "危急值报告制度");
        assertEquals("危急值报告制度", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
    }
}
