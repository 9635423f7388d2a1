/*
 * Shows each hospital configuration entry as one text row holding its hospital name. The base
 * AdapterUtil holds the list and the layout, and calls convert for every row.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ConfigInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 医院列表适配器
 */
public class HospitalListAdapter extends AdapterUtil<ConfigInfo> {


	public HospitalListAdapter(Context mContext, List<ConfigInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(final ConfigInfo node, ViewHoldUtil viewHold,
			int position) {
		TextView tvHosName = viewHold.getView(R.id.hospital_item_text);
		tvHosName.setText(node.getHos_name());
	}
}
