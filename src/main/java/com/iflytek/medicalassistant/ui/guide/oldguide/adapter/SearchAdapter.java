/*
 * Shows each SearchItem's keyword in the tv_result view of a row built by the AdapterUtil base
 * class.
 */
package com.iflytek.medicalassistant.ui.guide.oldguide.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.SearchItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class SearchAdapter extends AdapterUtil<SearchItem>{

	public SearchAdapter(Context mContext, List<SearchItem> list, int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(SearchItem data, ViewHoldUtil viewHold, int position) {
		TextView result = viewHold.getView(R.id.tv_result);
		result.setText(data.getSearchKeyword());
	}
	
	/**
	 * Replaces the base class's list with the given one and redraws every row.
	 */
	public void refresh(List<SearchItem> list){
		this.list = list;
		notifyDataSetChanged();
	}

}
