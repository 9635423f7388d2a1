/*
 * Composite row showing one check report's version, report time, findings and conclusion, taken
 * from a CheckReportItem. The constructor inflates the layout into this view, binds the four text
 * views and the separator, then fills them in. The separator is hidden for the last row, so lines
 * appear only between rows.
 */
package com.iflytek.medicalassistant.components;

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
 * 说明： 自定义组合控件  版本号、报告时间、 检查所见、检查结论
 */
public class CheckVersionDetailItem extends LinearLayout {
    private TextView mCheckVersion, mCheckReportTime, mCheckView, mCheckConclusionView;
    /**
     * Read by initView, so it has to be assigned before initView runs.
     */
    private boolean mIsLastItem;

    /**
     * The XML constructor inflates nothing, so the text view fields stay null.
     */
    public CheckVersionDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckVersionDetailItem(Context context, CheckReportItem detailItem, boolean isLastItem) {
        super(context);
        // Set before initView because initView reads it to show or hide the separator line.
        this.mIsLastItem = isLastItem;
        View mView = LayoutInflater.from(context).inflate(R.layout.custom_view_check_version_item, this);
        initView(mView);
        setData(detailItem);
    }

    /**
     * 说明：初始化TextView
     *
     * @param mView
     */
    private void initView(View mView) {
        mCheckVersion = (TextView) mView.findViewById(R.id.tv_version);
        mCheckReportTime = (TextView) mView.findViewById(R.id.tv_report_time);
        mCheckView = (TextView) mView.findViewById(R.id.tv_check_view);
        mCheckConclusionView = (TextView) mView.findViewById(R.id.tv_check_conclusion_view);
        View mHorizontalLine = mView.findViewById(R.id.check_detail_version_line);
        mHorizontalLine.setVisibility(mIsLastItem ? GONE : VISIBLE);
    }

    /**
     * 说明：数据加载
     */
    private void setData(CheckReportItem item) {
        // With a null item the text views keep whatever text the layout defines.
        if (item != null) {
            // A blank version shows "1", while the other blank fields show empty text.
            mCheckVersion.setText(StringUtils.isBlank(item.getVersion()) ? "1" : item.getVersion());
            mCheckReportTime.setText(StringUtils.isBlank(item.getReportDate()) ? "" : item.getReportDate());
            mCheckView.setText(StringUtils.isBlank(item.getDiscription()) ? "" : item.getDiscription());
            mCheckConclusionView.setText(StringUtils.isBlank(item.getConclusion()) ? "" : item.getConclusion());
        }
    }
 }
