/*
 * Shows the department-fee screen by setting activity_fee_department as the layout after the base
 * class's onCreate, with no logic of its own.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.os.Bundle;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

/**
 * 科室费用
 */
public class DepartmentFeeActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_department);
    }
}
