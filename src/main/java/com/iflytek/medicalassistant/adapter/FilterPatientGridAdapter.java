/*
 * Single-choice variant of the filter grid: each check box shows an entry's dictName, and checking
 * one clears all the others, so at most one stays picked after a check. The listener finds the row
 * from the tag set in convert, updates the flags in the DicInfo objects, reports the checked
 * entries to MedicalApplication under the group key, then redraws.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.application.MedicalApplication;
import com.iflytek.medicalassistant.domain.DicInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterPatientGridAdapter extends AdapterUtil<DicInfo> {

	private MedicalApplication application;
	private String itemTitle;
	public FilterPatientGridAdapter(Context mContext, List<DicInfo> list,String title, int layoutId) {
		super(mContext, list, layoutId);
		application = (MedicalApplication)mContext.getApplicationContext();
		// The key is the title plus the first entry's parent code, or the title alone when the
		// list is null or empty.
		itemTitle = list!=null&& !list.isEmpty()? title + list.get(0).getParentCode():title;
	}

	@Override
	public void convert(DicInfo data, ViewHoldUtil viewHold ,final int position) {
		CheckBox item = viewHold.getView(R.id.filter_typestate_item);
		String dictName = data.getDictName();
		item.setText(dictName);
		item.setTag(position);
		// Detaching stops the rebinding setChecked from being treated as a user tap.
		item.setOnCheckedChangeListener(null);
		item.setChecked(data.isChecked());
		item.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	
	/**
	 * 数据更新
	 * @param list
	 */
	public void update(List<DicInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	
	/**
	 * checkbox选中状态监听器
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			final int position = (Integer) buttonView.getTag();
			updateItemSelectState(position,isChecked);
			application.itemSelected(getSelectedItemList(),itemTitle);
			notifyDataSetChanged();
		}
	};
	
	
	/**
	 * 更新item选中状态
	 * @param position
	 * @param isSelect
	 */
	private void updateItemSelectState(int position, boolean isSelect){
		if(this.list != null 
				&& this.list.isEmpty()==false){
			// Only a check changes data: with [A✓, B, C], tapping C gives [A, B, C✓]. An uncheck
			// leaves the flags alone, so the redraw re-checks the box and a choice cannot be
			// cleared by tapping it again.
			if(isSelect){
				for(int i=0; i<list.size(); i++){
					if(i == position){
						list.get(i).setChecked(isSelect);
					}else {
						list.get(i).setChecked(!isSelect);
					}
				}
			}
		}
	}
	
	
	/**
	 * 获取选中项
	 * @return
	 */
	public List<DicInfo> getSelectedItemList(){
		List<DicInfo> selectedList = new ArrayList<DicInfo>();
		// Collects every checked entry in order; it holds several only if the data arrived with
		// several already checked.
		for(int i=0; i<list.size();i++){
			DicInfo item = list.get(i);
			if(item.isChecked() ){
				selectedList.add(item);
			}
		}
		return selectedList;
	}
	
}
