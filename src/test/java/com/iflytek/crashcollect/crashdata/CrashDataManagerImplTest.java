package com.iflytek.crashcollect.crashdata;

import android.app.Application;
import android.content.Intent;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashDataManagerImplTest {

    @After
    public void tearDown() {
        UserStrategy.setEnableCrashNotification(false);
    }

    /** A crash is cached at once; the next start stores it unuploaded, announces it and drops the cache file. */
    @Test
    public void crashSurvivesRestartAndCanBeDeletedById() {
        Application app = RuntimeEnvironment.getApplication();
        UserStrategy.setEnableCrashNotification(true);
        CrashInfo crash = new CrashInfo(0, "java.lang.IllegalStateException: x!@#\tat a.B.c(B.java:1)", "x", 1, "main");
        crash.exname = "java.lang.IllegalStateException";
        crash.crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        new CrashDataManagerImpl(app, true).addCrash(crash);

        CrashDataManagerImpl after = new CrashDataManagerImpl(app, true);

        List<CrashEntity> stored = after.getUnUploadCrashs(0);
        assertEquals(1, stored.size());
        assertEquals("x", CrashInfo.fromJson(stored.get(0).crashinfo).crashMsg);
        assertEquals(0, new File(app.getFilesDir(), "crashcollect_cache").list().length);
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getPackageName() + ".action_crash", broadcast.getAction());
        assertEquals("x", ((CrashInfo) broadcast.getSerializableExtra("extra_crash_info")).crashMsg);

        after.delete(stored.get(0));
        assertTrue(after.getAllCrashs().isEmpty());
    }
}
