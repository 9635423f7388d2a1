package com.iflytek.medicalassistant.integral;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class IntegralWebIntentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }


    @Test
    public void thePointsShopOpensForTheUsersPhone() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.integral.IntegralWebIntent");
        Activity shop = Robolectric.buildActivity(IntegralWebIntent.class, intent).setup().get();
        assertEquals(server.baseUrl() + "/webshop/?tel=13900000001",
                shadowOf(MyCentreSession.webView(shop.findViewById(R.id.url_web_webView))).getLastLoadedUrl());
        MyCentreSession.click(shop.findViewById(R.id.title_close));
        assertEquals(true, shop.isFinishing());
    }
}
