package com.iflytek.medicalassistant.util;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.analytics.IFlyAnalyticsConfig;
import com.iflytek.analytics.IFlyAnalyticsManager;
import com.iflytek.analytics.IFlyClickAgent;
import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.about.activity.AboutActivity;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.stubserver.StubServer;
import com.iflytek.medicalassistant.ui.home.fragment.MyCentreSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the screens record for usage statistics: analytics page events, stored and uploaded to the
 * stand-in's collector as the start's interval strategy says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UsageStatisticsTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    /**
     * The statistics set-up of the application's start, on a new manager: the process-wide one
     * keeps the database that an earlier test's application opened.
     */
    private void startAnalytics() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = IFlyAnalyticsManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        IFlyAnalyticsConfig config = new IFlyAnalyticsConfig.Builder()
                .setCrashLogEnable(false)
                .setUploadSize(50)
                .setTimeInterval(30)
                .setStoreStrategy(0)
                .setUploadStrategy(0)
                .build();
        IFlyAnalyticsManager.getInstance().init(app, config, false);
        IFlyAnalyticsManager.getInstance().loadStrategy(true, R.raw.yys_stat);
        IFlyClickAgent.setSessionContinueMillis(0);
    }

    /** The batches the stand-in's collector has accepted. */
    private JsonArray uploaded() {
        JsonObject data = server.store().seed("statistics.json");
        return data.has("logBatches") ? data.getAsJsonArray("logBatches") : new JsonArray();
    }

    private static boolean hasEvent(JsonArray batch, String eventId) {
        for (JsonElement log : batch) {
            if (eventId.equals(log.getAsJsonObject().get("eventid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pageEventsAreUploadedOncePerInterval() throws Exception {
        startAnalytics();
        Intent about = new Intent().setClassName(app, "com.iflytek.medicalassistant.about.activity.AboutActivity");
        ActivityController<AboutActivity> first = Robolectric.buildActivity(AboutActivity.class, about).setup();
        first.pause().stop();
        IFlyAnalyticsManager.getInstance().startUpload(SysCode.getLogAddr());
        MyCentreSession.waitFor(() -> uploaded().size() == 1);
        assertTrue(hasEvent(uploaded().get(0).getAsJsonArray(), AboutActivity.class.getName()));

        // Within the 30 s interval a second visit is kept, not sent.
        Robolectric.buildActivity(AboutActivity.class, about).setup().pause().stop();
        Thread.sleep(1500);
        MyCentreSession.waitFor(() -> true);
        assertEquals(1, uploaded().size());
        try (Cursor kept = IFlyAnalyticsManager.getInstance().getDBHandler().rawQuery("select * from analytics_recorder", null)) {
            assertTrue(kept.getCount() > 0);
        }
    }

}
