package com.iflytek.medicalassistant.p_ecg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.p_ecg.activity.EcgPdfViewActivity;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EcgTest {

    /** The record's ECG tab lists the patient's ECGs, newest first; one opens as its PDF report. */
    @Test
    public void ecgListOpensTheReportPdf() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        RecordSteps.wifi(true);
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "心电"));
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = RecordSteps.row(list, 0).findViewById(R.id.tv_ecg_name);
        assertEquals("常规十二导联心电图", name.getText().toString());

        new File(SysCode.PDF_DOWN_PATH + "A-E1.pdf").delete();
        RecordSteps.row(list, 0).performClick();
        Intent report = startedNext();
        assertEquals(EcgPdfViewActivity.class.getName(), report.getComponent().getClassName());
        EcgPdfViewActivity viewer = (EcgPdfViewActivity) start(report);
        assertEquals("常规十二导联心电图", ((TextView) viewer.findViewById(R.id.ecg_title_txt)).getText().toString());
        waitFor(() -> viewer.findViewById(R.id.ecg_view_pdf).getBackground() != null);
        assertEquals(true, new File(SysCode.PDF_DOWN_PATH + "A-E1.pdf").length() > 0);
    }
}
