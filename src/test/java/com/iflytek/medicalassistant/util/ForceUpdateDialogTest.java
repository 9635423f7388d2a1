package com.iflytek.medicalassistant.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.devices.activity.DeviceManageActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forced update: a request refused because the app is older than the hospital accepts opens
 * the update dialog, which downloads the hospital's package from the stand-in and installs it
 * only when it is signed as the installed app is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ForceUpdateDialogTest {
    private Application app;
    private File apk;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = MyCentreSession.login();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.store().seed("mycentre.json").getAsJsonObject("hospitals").getAsJsonObject("H0001").addProperty("minAppVersion", 1500);
        app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.signatures = new Signature[]{new Signature("0a1b2c")};
        apk = new File(SysCode.APK_PATH + "/yys.apk");
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    /** A request of the device screen, refused with 00100: the forced-update dialog. */
    private Dialog refusedRequest() throws Exception {
        Intent intent = new Intent().setClassName(app, "com.iflytek.medicalassistant.devices.activity.DeviceManageActivity");
        Robolectric.buildActivity(DeviceManageActivity.class, intent).setup();
        MyCentreSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(MyCentreSession.withText(dialog.getWindow().getDecorView(), "版本过低,请立即更新") != null);
        return dialog;
    }

    private void archiveSignedWith(String signature) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(signature)};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    @Test
    public void theHospitalsPackageIsDownloadedAndOpenedForInstall() throws Exception {
        archiveSignedWith("0a1b2c");
        Dialog update = refusedRequest();
        MyCentreSession.click(MyCentreSession.withText(update.getWindow().getDecorView(), "立即更新"));
        assertFalse(update.isShowing());
        Intent install = MyCentreSession.nextStarted(app);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(apk.length() > 196608);
    }

    @Test
    public void aPackageSignedOtherwiseIsDeletedAndNotInstalled() throws Exception {
        archiveSignedWith("ffee");
        Dialog update = refusedRequest();
        MyCentreSession.click(MyCentreSession.withText(update.getWindow().getDecorView(), "立即更新"));
        // The progress dialog shows while the package downloads and closes when it is complete.
        MyCentreSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        MyCentreSession.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadBringsTheUpdatePromptBack() throws Exception {
        Dialog update = refusedRequest();
        // The hospital's package is gone from the server, so the download fails.
        server.store().seed("mycentre.json").getAsJsonObject("hospitals").remove("H0001");
        MyCentreSession.click(MyCentreSession.withText(update.getWindow().getDecorView(), "立即更新"));
        MyCentreSession.waitFor(update::isShowing);
        assertFalse(apk.exists() && apk.length() > 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The dialog is shared: closed, so that the next test's refused request opens it again.
        update.dismiss();
    }
}
