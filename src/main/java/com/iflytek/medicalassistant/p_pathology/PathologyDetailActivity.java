/*
 * Detail screen for a single pathology report. onCreate binds the views and parses the report from
 * the "PATHOLOGY" intent extra, a JSON string, into a PathologyInfo. It then builds the title from
 * the patient held in CacheUtil, and initView copies the report fields into the views. The
 * title-bar back button finishes the activity.
 */
package com.iflytek.medicalassistant.p_pathology;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.PatientCenter.R2;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.DateUtils;

public class PathologyDetailActivity extends MyBaseActivity {
    @BindView(R2.id.title_text)
    TextView title;
    @BindView(R2.id.title_back)
    LinearLayout back;
    @BindView(R2.id.tv_send_unit)
    TextView sendUnit;
    @BindView(R2.id.tv_send_department)
    TextView sendDepartment;
    @BindView(R2.id.tv_report_date)
    TextView reportDate;
    @BindView(R2.id.tv_doctor)
    TextView diagnoseDoctor;
    @BindView(R2.id.tv_clinical_diagnose)
    TextView clinicalDiagnose;
    @BindView(R2.id.tv_pathology_diagnose)
    TextView pathologyDiagnose;
    private Application application;
    private PatientInfo patientInfo;

    private PathologyInfo pathologyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology_detail);
        // Must run after setContentView so the views exist; the annotated fields stay null before
        // this call.
        ButterKnife.bind(this);
        Gson gson = new Gson();
        String pathologyString = getIntent().getStringExtra("PATHOLOGY");
        // A TypeToken of a plain class yields the same type as PathologyInfo.class. initView reads
        // the result, so the sender must supply valid JSON under this key.
        pathologyInfo = gson.fromJson(pathologyString, new TypeToken<PathologyInfo>() {
        }.getType());
        application = (Application) getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // Bed number, then "床 ", the name and "(病理)"; for example, bed 12 gives "12床 " followed by
        // the name and "(病理)".
        title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(病理)");
        initView();
    }

    /**
     * Unlike the list rows, values are set here without label prefixes.
     */
    private void initView() {
        sendUnit.setText(pathologyInfo.getTestUnit());
        sendDepartment.setText(pathologyInfo.getTestDpt());
        reportDate.setText(DateUtils.getFormatDateString("yyyy-MM-dd", pathologyInfo.getRptDate()));
        diagnoseDoctor.setText(pathologyInfo.getDiagDoc());
        clinicalDiagnose.setText(pathologyInfo.getClinicDiag());
        pathologyDiagnose.setText(pathologyInfo.getPathyDiag());
    }

    /**
     * Annotations use R2 ids, while the binding class resolves the same views through R ids.
     */
    @OnClick(R2.id.title_back)
    public void btnClick(View view) {
        finish();
    }
}
