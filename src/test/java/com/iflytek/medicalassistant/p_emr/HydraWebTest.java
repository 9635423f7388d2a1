package com.iflytek.medicalassistant.p_emr;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.config.ClassPathConstant;
import com.iflytek.medicalassistant.web.HydraWebActivity;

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
public class HydraWebTest {

    @After
    public void logout() {
        EmrLogin.logout();
    }

    @Test
    public void containerLoadsThePageAndAnswersItsBridgeCalls() throws Exception {
        EmrLogin.login();
        String url = "file:///android_asset/resource/caseHistory/index.html";
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ClassPathConstant.HydraWebActivityPath).putExtra("URL", url);
        HydraWebActivity activity = Robolectric.buildActivity(HydraWebActivity.class, intent).setup().get();
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WebView view = (WebView) frame.getChildAt(0);
        EmrLogin.waitFor(() -> url.equals(shadowOf(view).getLastLoadedUrl()));

        JSONObject appInfo = Page.call(view, "BasePlugin", "getAppInfo", new JSONObject());
        assertEquals(10000, appInfo.getInt("code"));
        assertEquals("com.iflytek.medicalassistant", new JSONObject(appInfo.getString("msg")).getString("packageName"));

        // A service nobody registered and an action the plug-in lacks are answered with errors.
        assertEquals(50001, Page.call(view, "NoSuchPlugin", "run", new JSONObject()).getInt("code"));
        JSONObject noAction = Page.call(view, "BasePlugin", "noSuchAction", new JSONObject());
        assertEquals(50002, noAction.getInt("code"));
        assertTrue(noAction.getString("msg").contains("noSuchAction"));
    }
}
