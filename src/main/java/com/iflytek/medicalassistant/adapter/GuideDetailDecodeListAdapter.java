/*
 * Binds each DocumentInfo row of the guide detail list to one text view that shows only its info
 * text. The base AdapterUtil supplies the list, the inflated layout and the view holder.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.DocumentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 指南详情适配器
 *
 */
public class GuideDetailDecodeListAdapter extends
		AdapterUtil<DocumentInfo> {

	
	public GuideDetailDecodeListAdapter(Context mContext,List<DocumentInfo> list, int layoutId) {
		super(mContext, list, layoutId);
	}

	@Override
	public void convert(final DocumentInfo data, ViewHoldUtil viewHold,int position) {
		TextView guideDetailContent = viewHold.getView(R.id.guide_detail_content);
		
		guideDetailContent.setText(data.getInfo());
	}
	
}
