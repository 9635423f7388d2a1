package com.iflytek.medicalassistant.about.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AboutActivityTest {

    @Before
    public void setUp() throws Exception {
        MyCentreSession.login();
    }

    @After
    public void tearDown() {
        MyCentreSession.logout();
    }

    @Test
    public void aboutShowsTheVersionAndTheHospitalsQrCode() throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.iflytek.medicalassistant.about.activity.AboutActivity");
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("版本:V4.1.2", ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());

        MyCentreSession.click(about.findViewById(R.id.iv_about_qrcode));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView qrCode = dialog.findViewById(R.id.iv_dialog_qrcode);
        // The code image the stand-in serves for the hospital (two loaders fetch it) replaces the
        // 48 px placeholder, which is also what a failed load shows.
        MyCentreSession.waitFor(() -> {
            Drawable image = qrCode.getDrawable();
            if (image instanceof TransitionDrawable) {
                image = ((TransitionDrawable) image).getDrawable(((TransitionDrawable) image).getNumberOfLayers() - 1);
            }
            return image != null && image.getIntrinsicWidth() > 48;
        });
    }
}
