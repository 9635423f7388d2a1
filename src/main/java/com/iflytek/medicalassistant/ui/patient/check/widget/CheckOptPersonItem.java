/*
 * Inflates a layout with one operator-name text view into this LinearLayout and shows the given
 * name in it, or empty text when the name is null or blank.
 */
package com.iflytek.medicalassistant.ui.patient.check.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;

public class CheckOptPersonItem extends LinearLayout{

	/**
	 * Inflates nothing, so an item built from XML attributes has no child views or text.
	 */
	public CheckOptPersonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckOptPersonItem(Context context, String optPerson) {
		super(context);
		// Passing this as the root attaches the inflated layout as a child, so the item can be
		// added to a parent right after construction.
		View contentView = LayoutInflater.from(context).inflate(R.layout.custom_view_check_opt_person_item, this);
		initView(contentView, optPerson);
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view, String optPerson) {
		TextView mOptPerson = (TextView) view.findViewById(R.id.tv_check_detail_opt_person);
		mOptPerson.setText(StringUtils.isBlank(optPerson)?"":optPerson);
	}
}
