package com.iflytek.medicalassistant.p_emr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.hydra.framework.HydraProxyActivity;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.activity.ChoseDocListActivity;
import com.iflytek.medicalassistant.p_emr.activity.CreateCaseHtmlActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The container's paths beyond a plain call: a plug-in's screen opened through the proxy activity
 * answering the page once it returns, and a registered key event answered on the key press.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HydraProxyTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void pluginScreenResultAndKeyEventReachThePage() throws Exception {
        EmrLogin.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateCaseHtmlActivity container = Robolectric.buildActivity(CreateCaseHtmlActivity.class).setup().get();
        WebView view = (WebView) ((FrameLayout) container.findViewById(R.id.test_chart_webview)).getChildAt(0);

        Page.call(view, "StructuralCasePlugin", "getSJDoctor", new JSONObject());
        String chosen = Page.post(view, "StructuralCasePlugin", "selectDoctorInfo", new JSONObject().put("doctor_type", "医生签名"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent proxyIntent = shadowOf(container).getNextStartedActivity();
        assertEquals(HydraProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());
        HydraProxyActivity proxy = Robolectric.buildActivity(HydraProxyActivity.class, proxyIntent).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(proxy).getNextStartedActivityForResult();
        ChoseDocListActivity chooser = Robolectric.buildActivity(ChoseDocListActivity.class, asked.intent).setup().get();
        RecyclerView doctors = chooser.findViewById(R.id.rv_doc_list);
        Screen.layout(doctors);
        doctors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_date_type).performClick();
        shadowOf(proxy).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        JSONObject doctor = new JSONObject(new JSONObject(Page.answer(view, chosen).getString("msg")).getString("content"));
        assertEquals("张伟", doctor.getString("realName"));
        assertEquals("1001", doctor.getString("username"));

        String back = Page.post(view, "BasePlugin", "registerEvent", new JSONObject().put("EventType", "KeyEvent")
                .put("EventValue", new org.json.JSONArray().put(String.valueOf(KeyEvent.KEYCODE_BACK))));
        shadowOf(Looper.getMainLooper()).idle();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("backbutton", new JSONObject(Page.answer(view, back).getString("msg")).getString("action"));
    }
}
