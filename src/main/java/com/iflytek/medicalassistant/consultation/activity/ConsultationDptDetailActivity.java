/*
 * Shows the members of one consultation department in a list titled with the department name. The
 * name, the member list and an optional flag for viewing from an unsubmitted consultation being
 * edited come from the launching intent and are handed unchanged to the list adapter. The back
 * button closes the page.
 */
package com.iflytek.medicalassistant.consultation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.adapter.ConsulDptDetailAdapter;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室/多人员详情界面
 */
public class ConsultationDptDetailActivity extends MyBaseActivity {
    @BindView(R.id.lv_consul_detail)
    ListView listview;
    @BindView(R.id.title_back)
    LinearLayout back;
    @BindView(R.id.tv_title)
    TextView title;

    private List<ConsultationDepartmentInfo.ConsultationMemberInfo> dptDocList = new ArrayList<>();
    private ConsulDptDetailAdapter mAdapter;
    private String mConsulDptName;// 会诊科室名
    private Context application;
    //是否来自创建会诊界面中的未提交会诊 编辑中查看接诊人员
    private boolean mISFROMEDIT = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_dpt_detail);

        ButterKnife.bind(this);
        application = getApplicationContext();
        Intent intentReceive = getIntent();

        mConsulDptName = intentReceive.getStringExtra("CONSUL_MEMBER_DPT");
        // The member list is read back from a serializable extra; it is passed straight to the
        // adapter without a null check.
        dptDocList = (List<ConsultationDepartmentInfo.ConsultationMemberInfo>)
                intentReceive.getSerializableExtra("CONSUL_MEMBER_INFOLIST");

        // The flag stays false unless the caller explicitly supplies CONSUL_IS_FROM_UNSUBMIT.
        if (intentReceive.hasExtra("CONSUL_IS_FROM_UNSUBMIT")) {
            mISFROMEDIT = intentReceive.getBooleanExtra(
                    "CONSUL_IS_FROM_UNSUBMIT", false);
        }

        title.setText(mConsulDptName);
        initListView();
    }

    private void initListView() {
        // The adapter is built with the application context rather than the activity, together
        // with the edit flag and the member list.
        mAdapter = new ConsulDptDetailAdapter(
                mISFROMEDIT, application, dptDocList, R.layout.item_consul_dpt_detail);
        listview.setAdapter(mAdapter);
    }

    @OnClick(R.id.title_back)
    public void onClick(View v) {
        finish();
    }

}
