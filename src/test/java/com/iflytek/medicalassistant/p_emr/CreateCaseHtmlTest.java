package com.iflytek.medicalassistant.p_emr;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity;
import com.iflytek.medicalassistant.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CreateCaseHtmlTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void recordPageDictatesAndSavesThroughTheBridge() throws Exception {
        StubServer server = EmrLogin.login();
        // As the case tab's "new record" opens it.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity");
        CreateCaseHtmlActivity activity = Robolectric.buildActivity(CreateCaseHtmlActivity.class, intent).setup().get();
        WebView view = (WebView) ((FrameLayout) activity.findViewById(R.id.test_chart_webview)).getChildAt(0);
        EmrLogin.waitFor(() -> "file:///android_asset/resource/caseHistory/index.html".equals(shadowOf(view).getLastLoadedUrl()));

        JSONObject types = Page.call(view, "StructuralCasePlugin", "getStructuralRecordTypeList", new JSONObject());
        assertTrue(new JSONObject(types.getString("msg")).getString("content").contains("\"typeCode\":\"SC01\""));

        SpeechRecognizer.setNextResult("咳嗽两天");
        JSONObject spoken = Page.call(view, "SpeechPlugin", "start", new JSONObject());
        String text = new JSONObject(spoken.getString("msg")).getString("text");
        assertEquals("咳嗽两天", text);

        JSONObject saved = Page.call(view, "StructuralCasePlugin", "saveOrUpdateOrSubmitStructuralRecord", new JSONObject()
                .put("flowId", "").put("caseName", "save").put("typeCode", "SC01").put("content", "患者" + text));
        assertEquals(10000, saved.getInt("code"));
        JsonArray records = server.store().seed("emr.json").getAsJsonArray("structuralRecords");
        JsonObject record = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("患者咳嗽两天", record.get("content").getAsString());
        assertEquals("首次病程记录", record.get("caseName").getAsString());
        assertEquals("0", record.get("caseState").getAsString());
    }
}
