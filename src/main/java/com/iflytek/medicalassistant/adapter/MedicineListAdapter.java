/*
 * Shows a patient's drug list, one row per drug, with the pharm name as a tag, the drug name, its
 * spec, price, stock and big item name.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.MedicineInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 患者的药品列表适配器
 * 
 */
public class MedicineListAdapter extends AdapterUtil<MedicineInfo> {

	public MedicineListAdapter(Context mContext, List<MedicineInfo> list,
			int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(final MedicineInfo medicine, ViewHoldUtil viewHold, int position) {
		
		TextView tvTag = viewHold.getView(R.id.tv_tag);
		TextView tvMedineName = viewHold.getView(R.id.order_item_medicine_name);
		TextView tvMedineSpeci = viewHold
				.getView(R.id.order_item_medicine_speci);
		TextView tvPrice =  viewHold.getView(R.id.tv_price);
		TextView tvStockNum =  viewHold.getView(R.id.tv_stock);
		TextView tvType =  viewHold.getView(R.id.tv_type);
		
		tvTag.setText(medicine.getPharmName());
		tvMedineName.setText(medicine.getDrugName());
		tvMedineSpeci.setText(medicine.getDrugSpec());
		// The price is wrapped in fixed labels, so 12.5 becomes "单价：12.5元". String concatenation
		// turns a null value into "null".
		tvPrice.setText("单价：" + medicine.getRetailPrice() + "元");
		// Stock number and unit are joined without a space, so 20 and "盒" give "库存：20盒".
		tvStockNum.setText("库存：" + medicine.getStockNum() + medicine.getStockUnit());
		tvType.setText(medicine.getBigItemName());
	}
}
