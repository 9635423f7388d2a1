/*
 * Lists a patient's test or examination orders, each with a name and a detail text that the user
 * expands or collapses by tapping the row. The expanded state lives in expandedItems rather than
 * in the recycled views, and every bind restores the detail visibility from it.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ItemOrder;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 患者的检验／检查项目列表适配器
 * 
 */
public class ItemOrderAdapter extends AdapterUtil<ItemOrder> {

	/**
	 * Keyed by object identity, not equals. Two equal orders therefore expand separately, and a
	 * list rebuilt from new objects starts fully collapsed.
	 */
	private final Set<ItemOrder> expandedItems = Collections.newSetFromMap(new IdentityHashMap<ItemOrder, Boolean>());

	public ItemOrderAdapter(Context mContext, List<ItemOrder> list,
			int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(final ItemOrder itemOrder, ViewHoldUtil viewHold, int position) {
		TextView  name = viewHold.getView(R.id.tv_name);
		LinearLayout llShowDetail = viewHold.getView(R.id.ll_show_detail);
		final TextView  detail = viewHold.getView(R.id.tv_detail);
		
		name.setText(itemOrder.getItemOrderName());
		
		String s = itemOrder.getDetail();
		// The literal string "NULL" from the data is replaced by a placeholder.
		if (StringUtils.isEquals("NULL", s)) {
			detail.setText("暂无明细");
		} else {
			detail.setText(itemOrder.getDetail());
		}
		detail.setVisibility(expandedItems.contains(itemOrder) ? View.VISIBLE : View.GONE);
		
		llShowDetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle is remembered per item, so a rebound view shows its own item's state.
				int visibility = detail.getVisibility();
				if (visibility == View.GONE) {
					expandedItems.add(itemOrder);
					detail.setVisibility(View.VISIBLE);
				} else {
					expandedItems.remove(itemOrder);
					detail.setVisibility(View.GONE);
				}

			}
		});
	}

}
