/*
 * Fills each fee row of a ListView with the fee type and its actual amount, using a yuan sign and
 * two decimals, so 80 shows as ￥80.00. update swaps in a new list and redraws every row.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.patientinfo.bean.FeeDetailInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 *
 * 患者费用明细的Adapter
 * 
 */
public class FeeDetailAdapter extends AdapterUtil<FeeDetailInfo> {
	public FeeDetailAdapter(Context mContext, List<FeeDetailInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(FeeDetailInfo data, ViewHoldUtil viewHold, int position) {
		TextView tvFeeName = (TextView) viewHold.getView(R.id.tv_fee_name);
		TextView tvFeeValue = (TextView) viewHold.getView(R.id.tv_fee_value);

		tvFeeName.setText(data.getFeeType());
		// The actual fee string must parse as a number for Double.valueOf.
		tvFeeValue.setText("￥" + String.format("%.2f", Double.valueOf(data.getActualFee())));
	}

	public void update(List<FeeDetailInfo> list){
		// The reference is stored, so the caller's list and the rendered list are the same object.
		this.list = list;
		notifyDataSetChanged();
	}
}
