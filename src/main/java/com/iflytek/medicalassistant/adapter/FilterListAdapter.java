/*
 * Outer list of the filter panel: each row shows a group title above a nested grid of that group's
 * options. Options come from a SparseArray keyed by row position. Each bind creates a new
 * FilterGridAdapter, so choices persist only in the shared DicInfo objects.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 筛选条件的外层展示数据ListView的适配adapter
 *
 */
public class FilterListAdapter extends AdapterUtil<String> {

	private SparseArray<List<DicInfo>> filterItemList;
	public FilterListAdapter(Context mContext, List<String> list, SparseArray<List<DicInfo>> itemList, int layoutId) {
		super(mContext, list, layoutId);
		this.filterItemList = itemList;
	}

	@Override
	public void convert(String data, ViewHoldUtil viewHold, int position) {
		TextView title = viewHold.getView(R.id.filter_title);
		title.setText(data);
		GridView filterGridView = viewHold.getView(R.id.filter_grid);
		
		// A position with no key yields null, which gives the grid adapter a null list and a group
		// key of the title alone.
		List<DicInfo> dicList = filterItemList.get(position);
		filterGridView.setAdapter(new FilterGridAdapter(mContext, dicList,data, R.layout.filter_grid_type_item));
	}
	
	
	/**
	 * 数据更新
	 * @param changedGroupList
	 * @param changedItemList
	 */
	public void update(List<String> changedGroupList,SparseArray<List<DicInfo>> changedItemList) {
		// Both collections are replaced together because each group's options are looked up by the
		// group's position.
		this.list = changedGroupList;
		this.filterItemList = changedItemList;
		notifyDataSetChanged();
	}
}
