/*
 * Builds one row of a check report's version list: it inflates its layout into itself, fills the
 * text views from a CheckReportItem and hides the divider on the last row. Only the three-argument
 * constructor inflates and fills the view; the attribute-set constructor leaves it empty.
 */
package com.iflytek.medicalassistant.p_check.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;

public class CheckVersionDetailItem extends LinearLayout {
    private TextView mCheckVersion;
    private TextView mCheckReportTime;
    private TextView mCheckView;
    private TextView mCheckTip;
    private TextView mCheckConclusionView;
    private boolean mIsLastItem;

    public CheckVersionDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckVersionDetailItem(Context context, CheckReportItem checkReportItem, boolean isLastItem) {
        super(context);
        // Set before initView, which reads this flag to choose the divider's visibility.
        mIsLastItem = isLastItem;
        // Passing this as the root attaches the layout as children of this LinearLayout, so
        // lookups on the returned view find them.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_view_check_version_item, this);
        initView(view);
        setData(checkReportItem);
    }

    private void initView(View view) {
        mCheckVersion = (TextView) view.findViewById(R.id.tv_version);
        mCheckReportTime = (TextView) view.findViewById(R.id.tv_report_time);
        mCheckView = (TextView) view.findViewById(R.id.tv_check_view);
        mCheckConclusionView = (TextView) view.findViewById(R.id.tv_check_conclusion_view);

        View lineView = view.findViewById(R.id.check_detail_version_line);
        // The last row has no divider, so the list does not end with a line.
        lineView.setVisibility(mIsLastItem ? View.GONE : View.VISIBLE);
    }

    private void setData(CheckReportItem checkReportItem) {
        // A null item leaves the texts as the layout defines them.
        if (null == checkReportItem) return;
        // A blank version is shown as "1"; the other blank fields are shown as empty text.
        mCheckVersion.setText(StringUtils.isBlank(checkReportItem.getVersion()) ? "1" : checkReportItem.getVersion());
        mCheckReportTime.setText(StringUtils.isBlank(checkReportItem.getReportDate()) ? "" : checkReportItem.getReportDate());
        mCheckView.setText(StringUtils.isBlank(checkReportItem.getDiscription()) ? "" : checkReportItem.getDiscription());
        mCheckConclusionView.setText(StringUtils.isBlank(checkReportItem.getConclusion()) ? "" : checkReportItem.getConclusion());
    }

}
