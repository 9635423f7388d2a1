/*
 * Builds one row of a check report's version list. The constructor stores whether this is the
 * final row, inflates the row layout into itself, binds the text views, and hides the divider on
 * the final row. It then copies the version, report date, description and conclusion from a
 * CheckReportItem. A blank field shows as empty text, but a blank version shows "1". A null item
 * leaves the inflated texts unchanged.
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
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;

/**
 * 检查单版本组件
 */
public class CheckVersionDetailItem extends LinearLayout{

	private TextView mCheckVersion;
	private TextView mCheckReportTime;
	private TextView mCheckView;
	private TextView mCheckConclusionView;
	private TextView mCheckTip;
	/**
	 * Must be assigned before initView runs, because initView reads it to decide whether the
	 * divider is visible.
	 */
	private boolean mIsLastItem;

	/**
	 * Inflates nothing and binds no views, so the TextView fields stay null for an item built this
	 * way.
	 */
	public CheckVersionDetailItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckVersionDetailItem(Context context, CheckReportItem detailItem, boolean isLastItem) {
		super(context);
		this.mIsLastItem = isLastItem;
		View contentView = LayoutInflater.from(context).inflate(R.layout.custom_view_check_version_item, this);
		initView(contentView);
		setData(detailItem);
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		mCheckVersion = (TextView) view.findViewById(R.id.tv_version);
		mCheckReportTime = (TextView) view.findViewById(R.id.tv_report_time);
		mCheckView = (TextView) view.findViewById(R.id.tv_check_view);
		mCheckConclusionView = (TextView) view.findViewById(R.id.tv_check_conclusion_view);
		View mHorizontalLine = view.findViewById(R.id.check_detail_version_line);
		// For example, with isLastItem true the line becomes GONE. That removes both the line and
		// its space under the final row.
		mHorizontalLine.setVisibility(mIsLastItem?View.GONE:View.VISIBLE);
	}

	/**
	 * 把数据设置到控件上面
	 * @param item
	 */
	private void setData(CheckReportItem item) {
		if (item != null) {
			// A missing version falls back to "1", so a report with no version number reads as the
			// first version.
			mCheckVersion.setText(StringUtils.isBlank(item.getVersion())?"1":item.getVersion());
			mCheckReportTime.setText(StringUtils.isBlank(item.getReportDate())?"":item.getReportDate());
			mCheckView.setText(StringUtils.isBlank(item.getDiscription())?"":item.getDiscription());
			mCheckConclusionView.setText(StringUtils.isBlank(item.getConclusion())?"":item.getConclusion());
		}
	}
}
