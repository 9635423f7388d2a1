package com.iflytek.medicalassistant.p_ecg;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_check.activity.CheckPicsViewPageActivity;
import com.iflytek.medicalassistant.p_ecg.activity.EcgPdfViewActivity;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EcgRulesTest {

    /** Off Wi-Fi a report opens only once the doctor agrees, and the app stops asking. */
    @Test
    public void offWifiTheReportOpensAfterConsent() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        RecordSteps.wifi(false);
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "心电"));
        RecordSteps.row(list, 0).performClick();
        Dialog ask = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_double_sure) != null
                ? ShadowDialog.getLatestDialog() : null);
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        ask.findViewById(R.id.custom_dialog_double_sure).performClick();
        assertEquals(EcgPdfViewActivity.class.getName(), startedNext().getComponent().getClassName());
        assertEquals("0", CacheUtil.getInstance().getIsWifiTipsOpen());
    }

    /** A recording kept as pictures opens in the picture viewer, without the picture group controls. */
    @Test
    public void pictureEcgOpensInThePictureViewer() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        RecordSteps.wifi(true);
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "心电"));
        RecordSteps.row(list, 1).performClick();
        Intent pictures = startedNext();
        assertEquals(CheckPicsViewPageActivity.class.getName(), pictures.getComponent().getClassName());
        CheckPicsViewPageActivity viewer = (CheckPicsViewPageActivity) start(pictures);
        assertEquals("动态心电图", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
        assertEquals(2, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.check_viewpage)).getAdapter().getCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.bottom_progress_container).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.collect_right_icon).getVisibility());
    }

    /** The ECGs of a patient now of another department are not shown: the tab says so. */
    @Test
    public void otherDepartmentsPatientIsRefused() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        // Transferred to the respiratory department while his record is open.
        RecordSteps.server().store().seed("patients.json").getAsJsonArray("patients").get(0).getAsJsonObject().addProperty("dptCode", "0102");
        Fragment tab = PatientSteps.tab(home, "心电");
        waitFor(() -> shows(tab.getView(), "您没有查看该模块的权限"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
