package com.iflytek.medicalassistant.p_pathology;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.activity.PatientHomeActivity;
import com.iflytek.medicalassistant.p_patient.PatientSteps;
import com.iflytek.medicalassistant.config.SysCode;
import com.iflytek.medicalassistant.testsupport.RecordSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.iflytek.medicalassistant.testsupport.LoginSteps.start;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.startedNext;
import static com.iflytek.medicalassistant.testsupport.LoginSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PathologyTest {

    /** The pathology tab lists the reports; one opens as its detail, one kept as a PDF opens as the PDF. */
    @Test
    public void reportsOpenAsDetailOrPdf() throws Exception {
        PatientHomeActivity home = RecordSteps.open("Z0001");
        RecordSteps.wifi(true);
        RecyclerView list = RecordSteps.rows(PatientSteps.tab(home, "病理"));
        assertEquals(2, list.getAdapter().getItemCount());

        RecordSteps.row(list, 1).performClick();
        Intent detail = startedNext();
        assertEquals(PathologyDetailActivity.class.getName(), detail.getComponent().getClassName());
        PathologyDetailActivity report = (PathologyDetailActivity) start(detail);
        assertEquals("12床 赵建国(病理)", ((TextView) report.findViewById(R.id.title_text)).getText().toString());
        assertEquals("（胃窦）慢性非萎缩性胃炎，轻度活动。", ((TextView) report.findViewById(R.id.tv_pathology_diagnose)).getText().toString());
        assertEquals("2024-03-01", ((TextView) report.findViewById(R.id.tv_report_date)).getText().toString());

        new File(SysCode.PDF_DOWN_PATH + "BL2024-0020.pdf").delete();
        RecordSteps.row(list, 0).performClick();
        Intent pdf = startedNext();
        assertEquals(PathologyPdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        PathologyPdfViewActivity viewer = (PathologyPdfViewActivity) start(pdf);
        waitFor(() -> viewer.findViewById(R.id.ecg_view_pdf).getBackground() != null);
        assertTrue(new File(SysCode.PDF_DOWN_PATH + "BL2024-0020.pdf").length() > 0);
    }
}
