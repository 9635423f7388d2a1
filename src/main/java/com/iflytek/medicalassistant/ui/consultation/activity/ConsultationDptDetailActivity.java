/*
 * Shows all members of one department passed in by the caller. The department name from
 * "CONSUL_MEMBER_DPT" becomes the title, and the serialized member list from
 * "CONSUL_MEMBER_INFOLIST" is bound to a ConsulDptDetailAdapter together with the
 * "CONSUL_IS_FROM_UNSUBMIT" flag.
 */
package com.iflytek.medicalassistant.ui.consultation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.consultation.adapter.ConsulDptDetailAdapter;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个科室的所有成员列表
 */
public class ConsultationDptDetailActivity extends MyBaseActivity {

    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;// 返回
    @ViewInject(id = R.id.tv_title, listenerName = "onClick", methodName = "onClick")
    private TextView title;// title
    @ViewInject(id = R.id.lv_consul_detail, listenerName = "onClick", methodName = "onClick")
    private ListView listview;// listview
    private String mConsulDptName;
    private ConsulDptDetailAdapter mAdapter;
    private List<ConsultationDepartmentInfo.ConsultationMemberInfo> dptDocList = new ArrayList<ConsultationDepartmentInfo.ConsultationMemberInfo>();
    private MedicalApplication application;
    /**
     * Stays false unless the launching intent carries "CONSUL_IS_FROM_UNSUBMIT".
     */
    private boolean mISFROMEDIT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_dpt_detail);
        application = (MedicalApplication) getApplicationContext();
        mConsulDptName = getIntent().getStringExtra("CONSUL_MEMBER_DPT");
        // Unchecked cast. Without this extra the field becomes null, replacing the empty list it
        // started with.
        dptDocList = (List<ConsultationDepartmentInfo.ConsultationMemberInfo>) getIntent().getSerializableExtra("CONSUL_MEMBER_INFOLIST");
        if (getIntent().hasExtra("CONSUL_IS_FROM_UNSUBMIT")) {
            mISFROMEDIT = getIntent().getBooleanExtra("CONSUL_IS_FROM_UNSUBMIT", false);
        }
        title.setText(mConsulDptName);
        // Runs after all extras are read, because the adapter takes mISFROMEDIT and dptDocList
        // when it is constructed.
        initListView();
    }

    private void initListView() {
        mAdapter = new ConsulDptDetailAdapter(mISFROMEDIT,application, dptDocList, R.layout.item_consul_dpt_detail);
        listview.setAdapter(mAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back control is handled; clicks on the other registered views fall through
            // the switch.
            case R.id.title_back:
                finish();
                break;

        }
    }
}
