/*
 * Lists the members of one department. It reads a member list and a department name from the
 * launching Intent's extras, shows the name as the title and hands the list to
 * ConsulNewCreateAdapter with the item_consul_dpt_detail row layout. The back button closes the
 * screen.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;

import java.util.List;

public class ConsultationNewCreateActivity extends MyBaseActivity {

	private MedicalApplication application;

	@ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
	private LinearLayout back;
	@ViewInject(id = R.id.tv_title, listenerName = "onClick", methodName = "onClick")
	private TextView title;
	@ViewInject(id = R.id.lv_consul_detail)
	private ListView listview;

	private ConsulNewCreateAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultation_dpt_detail);
		application = (MedicalApplication) getApplicationContext();

		// Unchecked cast: the "memberInfoList" extra must be a serialized list of
		// ConsultationMemberInfo.
		@SuppressWarnings("unchecked")
		List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberInfoList = (List<ConsultationDepartmentInfo.ConsultationMemberInfo>) getIntent()
				.getSerializableExtra("memberInfoList");
		String memberDpt = getIntent().getStringExtra("memberDpt");
		// The "memberDpt" extra becomes the screen title.
		title.setText(memberDpt);
		// 创建listview适配器
		initListView(memberInfoList);
	}

	/**
	 * 创建listview适配器
	 */
	private void initListView(List<ConsultationDepartmentInfo.ConsultationMemberInfo> memberInfoList) {
		// The adapter receives the application context rather than this activity.
		mAdapter = new ConsulNewCreateAdapter(application, memberInfoList, R.layout.item_consul_dpt_detail);
		listview.setAdapter(mAdapter);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}
}
