/*
 * Shows one pathology report that the caller passes as JSON in the "PATHOLOGY" extra. onCreate
 * parses it with Gson, titles the screen with the current patient's bed number and name taken from
 * the application, and initView copies the report fields into text views. The report date is
 * formatted as yyyy-MM-dd.
 */
package com.iflytek.medicalassistant.activity.patientlist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.base.MyBaseActivity;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.PathologyInfo;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.util.DateUtils;

public class PathologyDetailActivity extends MyBaseActivity {
	
	private PathologyInfo pathologyInfo;
	private PatientInfo patientInfo;
	private MedicalApplication application;
	
	/**
	 * title
	 */
	@ViewInject(id = R.id.title_text)
	private TextView title;
	/**
	 * 返回按钮
	 */
	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
	private LinearLayout back;
	/**
	 * 送检单位
	 */
	@ViewInject(id = R.id.tv_send_unit)
	private TextView sendUnit;
	/**
	 * 送检科室
	 */
	@ViewInject(id = R.id.tv_send_department)
	private TextView sendDepartment;
	/**
	 * 报告日期
	 */
	@ViewInject(id = R.id.tv_report_date)
	private TextView reportDate;
	/**
	 * 诊断医生
	 */
	@ViewInject(id = R.id.tv_doctor)
	private TextView diagnoseDoctor;
	/**
	 * 临床诊断
	 */
	@ViewInject(id = R.id.tv_clinical_diagnose)
	private TextView clinicalDiagnose;
	/**
	 * 病理诊断
	 */
	@ViewInject(id = R.id.tv_pathology_diagnose)
	private TextView pathologyDiagnose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pathology_detail);
		
		// The caller has to supply the report as a Gson-compatible JSON string under this key.
		String pathInfoJson = getIntent().getStringExtra("PATHOLOGY");
		Gson gson = new Gson();
		// The TypeToken resolves to PathologyInfo itself, the same as passing the class.
		pathologyInfo = gson.fromJson(pathInfoJson, new TypeToken<PathologyInfo>(){}.getType());
		application =(MedicalApplication) getApplicationContext();
		// The patient comes from the application's current-patient state, not from the intent.
		patientInfo = application.getPatientInfo();
		
		// e.g. bed number "12" gives "12床 " followed by the patient name and "(病理)".
		title.setText(patientInfo.getHosBedNum() + "床 " + patientInfo.getPatName() + "(病理)");
		initView();
	}
	
	/**
	 * 根据输入对应内容
	 */
	private void initView() {
		sendUnit.setText(pathologyInfo.getTestUnit());
		sendDepartment.setText(pathologyInfo.getTestDpt());
		// The raw rptDate is reformatted by DateUtils to the pattern "yyyy-MM-dd".
		reportDate.setText(DateUtils.getFormatDateString("yyyy-MM-dd",pathologyInfo.getRptDate()));
		diagnoseDoctor.setText(pathologyInfo.getDiagDoc());
		clinicalDiagnose.setText(pathologyInfo.getClinicDiag());
		pathologyDiagnose.setText(pathologyInfo.getPathyDiag());
	}
	/**
	 * Named as the click method in the back button's ViewInject annotation; other view ids are
	 * ignored.
	 */
	public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                this.finish();
                break;
        }
    }
}
