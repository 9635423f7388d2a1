/*
 * Shows medical-circle share entries, each with attention people, share time, patient info and
 * description from its ShareInfo, plus a doctor name. The doctor name comes from the logged-in
 * user held by the application, so every row shows the same name.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.domain.ShareInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 *医圈适配器
 */
public class MedicalCircleAdapter extends AdapterUtil<ShareInfo> {

	private MedicalApplication app;
	
	public MedicalCircleAdapter(Context mContext, List<ShareInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
		
		// The cast throws ClassCastException if the application context is not a
		// MedicalApplication.
		app = (MedicalApplication)mContext.getApplicationContext();
	}

	@Override
	public void convert(final ShareInfo data, ViewHoldUtil viewHold,
			final int position) {

		TextView medicalCircleItemAttentionPeople =viewHold.getView(R.id.medical_circle_item_attention_people);
		TextView medicalCircleItemSharetime = viewHold.getView(R.id.medical_circle_item_sharetime);
		TextView medicalCircleItemPatientinfo = viewHold.getView(R.id.medical_circle_item_patientinfo);
		TextView medicalCircleItemDescription = viewHold.getView(R.id.medical_circle_item_description);
		TextView medicalCircleItemDoctorName = viewHold.getView(R.id.medical_circle_item_doctor_name);
		
		medicalCircleItemAttentionPeople.setText(data.getAttentionPeople());
		medicalCircleItemSharetime.setText(data.getShareTime());
		medicalCircleItemPatientinfo.setText(data.getPatientInfo());
		medicalCircleItemDescription.setText(data.getDescription());
		// Read from the current user on each bind rather than from data, so rows bound after a
		// user change show the new name.
		medicalCircleItemDoctorName.setText(app.getUserInfo().getUserName());
		
		medicalCircleItemPatientinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
