package com.iflytek.medicalassistant.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.activity.PADLoginConfirmActivity;
import com.iflytek.medicalassistant.ui.home.activity.PADManagerActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PadLoginTest {

    /** Scans the code with the capture stand-in from the home screen's first tab and hands its answer back. */
    private static void scan(Activity host, String text) {
        CaptureActivity.setNextScanText(text);
        host.findViewById(R.id.iv_home_scan).performClick();
        Intent capture = startedNext();
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        shadowOf(host).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static int rows(Activity manager) {
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    /** A scanned PAD code is confirmed on the phone; the PAD is then listed and can be signed out. */
    @Test
    public void scannedPadIsSignedInListedAndRemoved() throws Exception {
        scan(HomeSteps.home(), "pad-login-7f3a");
        Intent confirmIntent = startedNext();
        assertEquals(PADLoginConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = start(confirmIntent);
        assertEquals("MediPad M5", ((TextView) confirm.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("866000012345678", ((TextView) confirm.findViewById(R.id.tv_device_number)).getText().toString());
        confirm.findViewById(R.id.bt_pad_login_confirm).performClick();
        View success = confirm.findViewById(R.id.ll_pad_login_success);
        waitFor(() -> success.getVisibility() == View.VISIBLE);

        Activity manager = Robolectric.buildActivity(PADManagerActivity.class).setup().get();
        waitFor(() -> rows(manager) == 2);
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        View row = waitFor(() -> list.findViewHolderForAdapterPosition(1)).itemView;
        assertEquals("MediPad M5", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        row.findViewById(R.id.tv_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_dialog_double_sure).performClick();
        waitFor(() -> rows(manager) == 1);
    }

    /** A code the server does not know (expired) leads nowhere and says why. */
    @Test
    public void unknownCodeIsRefused() throws Exception {
        scan(HomeSteps.home(), "pad-login-gone");
        waitFor(() -> "二维码已失效，请刷新后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
