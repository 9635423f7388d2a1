package com.iflytek.medicalassistant.p_patient;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.iflytek.medicalassistant.p_patient.PatientTab.names;
import static com.iflytek.medicalassistant.p_patient.PatientTab.text;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PatientOverviewTest {

    /**
     * The overview of a patient opened from the department's list shows the server's record
     * (stay, operation, fees, diagnoses, newest checks, the latest memo), and a memo written in its
     * memo sheet is kept and becomes the one the overview shows.
     */
    @Test
    public void overviewShowsTheRecordAndTakesAMemo() throws Exception {
        Activity overview = PatientTab.overview(PatientTab.open("zhangwei", "Zw123456"), 0);
        View page = overview.findViewById(android.R.id.content);
        assertEquals("12床  赵建国", text(page, R.id.tv_summary_patient_name));
        assertEquals("住院号: B000789  男  67岁", text(page, R.id.tv_summary_hos_number));
        assertEquals("手术名称: 冠状动脉造影术", text(page, R.id.tv_opera_name));
        assertEquals("10000.00", text(page, R.id.tv_summary_fee_sum));
        assertEquals("冠状动脉粥样硬化性心脏病,高血压病", names(page, R.id.recycler_view_diagnosis, R.id.tv_name, 2));
        assertEquals("胸部CT,心脏彩超", names(page, R.id.recycler_view_summary_check, R.id.tv_check_list_check_item, 2));
        waitFor(() -> text(page, R.id.tv_summary_memory_content).equals("明日复查心电图"));

        page.findViewById(R.id.cd_head_memory_summary).performClick();
        Dialog memos = ShadowDialog.getLatestDialog();
        RecyclerView list = memos.findViewById(R.id.rv_test);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        memos.findViewById(R.id.et_summary_voice).performClick();
        Dialog writing = ShadowDialog.getLatestDialog();
        ((TextView) writing.findViewById(R.id.et_summary_voice)).setText("今日血压平稳");
        writing.findViewById(R.id.tv_summary_voice_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        memos.findViewById(R.id.iv_memory_close).performClick();
        waitFor(() -> text(page, R.id.tv_summary_memory_content).equals("今日血压平稳"));
        assertEquals("张伟(主治医师)", text(page, R.id.tv_summary_memory_name_title));
    }

    /**
     * The sign head's edit button opens the sheet of the department's signs to choose from.
     */
    @Test
    public void signEditOpensTheSignChoiceSheet() throws Exception {
        Activity overview = PatientTab.overview(PatientTab.open("zhangwei", "Zw123456"), 0);
        View page = overview.findViewById(android.R.id.content);
        waitFor(() -> page.<View>findViewById(R.id.tv_summary_sign_edit)).performClick();
        RecyclerView signs = waitFor(() -> ShadowDialog.getLatestDialog().<RecyclerView>findViewById(R.id.recycler_view_sign_type));
        waitFor(() -> signs.getAdapter().getItemCount() > 0);
    }
}
