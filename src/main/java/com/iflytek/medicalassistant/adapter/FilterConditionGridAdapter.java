/*
 * Shows one filter group as a grid of check boxes, with index 0 acting as a "全部" choice that
 * excludes the specific ones. Each box carries its row index as a tag. The shared listener reads
 * that tag, updates the checked flags stored in the DicInfo objects, reports the picks to
 * MedicalApplication under the group key, and redraws. getSelectedItemList returns an empty list
 * both when "全部" is on and when no specific entry is picked.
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

public class FilterConditionGridAdapter extends AdapterUtil<DicInfo> {

	private MedicalApplication application;
	private String itemTitle;
	public FilterConditionGridAdapter(Context mContext, List<DicInfo> list,String title, int layoutId) {
		super(mContext, list, layoutId);
		application = (MedicalApplication)mContext.getApplicationContext();
		
		// The group key is the title plus the first entry's parent code, so title "Dept" with code
		// "7" gives "Dept7"; with a null or empty list it is the title alone.
		itemTitle = list!=null&& !list.isEmpty()? title + list.get(0).getParentCode():title;
	}

	@Override
	public void convert(DicInfo data, ViewHoldUtil viewHold ,final int position) {
		CheckBox item = viewHold.getView(R.id.filter_typestate_item);
		String dictName = data.getDictDesc();
		item.setText(dictName);
		item.setTag(position);
		// The listener is detached before setChecked so that restoring a recycled box's state does
		// not fire a change against the wrong row.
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
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			String text = buttonView.getText().toString();
			final int position = (Integer) buttonView.getTag();
			boolean isAllCheck = "全部".equals(text);
			if(isAllCheck){
				allItemSelect(isChecked);
				application.itemSelected(getSelectedItemList(),itemTitle);
			}else {
				itemSelect(position,isChecked);
				application.itemSelected(getSelectedItemList(),itemTitle);
			}
			notifyDataSetChanged();
		}
	};
	
	private void itemSelect(int position, boolean isSelect){
		// Index 0 is treated as the "全部" entry. Picking a specific entry turns it off, and if
		// nothing is left checked it is turned back on. With [全部✓, A, B], checking A gives [全部,
		// A✓]; unchecking A restores 全部✓.
		if(list.get(0).isChecked()&& isSelect){
			list.get(0).setChecked(false);
		}
		list.get(position).setChecked(isSelect);
		
		int count = 0;
		for(DicInfo info:list){
			if(info.isChecked()){
				count++;
			}
		}
		
		if(count ==0){
			list.get(0).setChecked(true);
		}
	}
	
	
	private void allItemSelect(boolean isSelect){
		// Only a check is handled: entries whose name is "全部" are checked and all others are
		// cleared. An uncheck changes no data, so the redraw shows the box checked again.
		if(isSelect){
			for(DicInfo dic: list){
				if("全部".equals(dic.getDictName())){
					dic.setChecked(isSelect);
				}else {
					if(isSelect){
						dic.setChecked(!isSelect);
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
		for(int i=0; i<list.size();i++){
			DicInfo item = list.get(i);
			if(item.isChecked() && "全部".equals(item.getDictName())){
				selectedList.clear();
				break;
			}else if(item.isChecked() && !"全部".equals(item.getDictName())){
				selectedList.add(item);
			}
		}
		
		
		return selectedList;
	}
	
}
