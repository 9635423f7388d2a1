/*
 * Shows one pathology report that arrives as JSON in the "PATHOLOGY" intent extra. onCreate parses
 * that extra, reads the cached patient for the title, and then initView copies the report fields
 * into the text views. The back view is wired through its annotation to btnClick, which closes the
 * screen.
 */
package com.iflytek.medicalassistant.ui.patient.pathology.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.patient.pathology.bean.PathologyInfo;
import com.iflytek.medicalassistant.util.DateUtils;

/**
 * 病理报告详情Activity
 */

public class PathologyDetailActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "btnClick")
    private LinearLayout back;//返回键
    @ViewInject(id = R.id.title_text)
    private TextView title;//标题
    @ViewInject(id = R.id.tv_send_unit)
    private TextView sendUnit;//送检单位
    @ViewInject(id = R.id.tv_send_department)
    private TextView sendDepartment;//送检科室
    @ViewInject(id = R.id.tv_report_date)
    private TextView reportDate;//报告日期
    @ViewInject(id = R.id.tv_doctor)
    private TextView diagnoseDoctor;//诊断医生
    @ViewInject(id = R.id.tv_clinical_diagnose)
    private TextView clinicalDiagnose;//临床诊断
    @ViewInject(id = R.id.tv_pathology_diagnose)
    private TextView pathologyDiagnose;//病理诊断
    private PathologyInfo pathologyInfo;//病理详情信息
    private PatientInfo patientInfo;//病人信息
    private MedicalApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pathology_detail);
        Intent intent = getIntent();
        // The extra must hold PathologyInfo JSON, because initView reads its fields without
        // checks.
        pathologyInfo = new Gson().fromJson(intent.getStringExtra("PATHOLOGY"), new TypeToken<PathologyInfo>() {}.getType());
        application = (MedicalApplication) getApplicationContext();
        patientInfo = CacheUtil.getInstance().getPatientInfo();
        // A bed number of 12 gives a title of "12床 " followed by the patient name and "(病理)".
        title.setText(patientInfo.getHosBedNum()+"床 "+patientInfo.getPatName()+"(病理)");
        initView();
    }
    //初始化页面
    private void initView(){
        sendUnit.setText(pathologyInfo.getTestUnit());
        sendDepartment.setText(pathologyInfo.getTestDpt());
        // The raw report date is turned into a yyyy-MM-dd string by DateUtils.
        reportDate.setText(DateUtils.getFormatDateString("yyyy-MM-dd", pathologyInfo.getRptDate()));
        diagnoseDoctor.setText(pathologyInfo.getDiagDoc());
        clinicalDiagnose.setText(pathologyInfo.getClinicDiag());
        pathologyDiagnose.setText(pathologyInfo.getPathyDiag());
    }
    //注解监听方法
    public void btnClick(View view) {
        // Only the back view is handled; clicks from any other id are ignored.
        switch (view.getId()) {
            case R.id.title_back://返回
                finish();
                break;
            default:
                break;
        }
    }

}
