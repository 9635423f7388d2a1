/*
 * Row view for one version of a check report. It inflates custom_view_check_version_item_summary
 * into itself and fills in the version, report date, description and conclusion from a
 * CheckReportItem.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.p_check.bean.CheckReportItem;

public class CheckVersionDetailItemSummary extends LinearLayout {

    private TextView mCheckVersion;
    private TextView mCheckReportTime;
    private TextView mCheckView;
    private TextView mCheckTip;
    private TextView mCheckConclusionView;
    private boolean mIsLastItem;

    /**
     * Inflates nothing, so the row has no child views and its text fields stay null.
     */
    public CheckVersionDetailItemSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckVersionDetailItemSummary(Context context, CheckReportItem info, boolean isLastItem) {
        super(context);
        // The flag must be set before initView, which uses it to hide the divider line on the last
        // row.
        mIsLastItem = isLastItem;
        View mRoot = LayoutInflater.from(context).inflate(R.layout.custom_view_check_version_item_summary, this);
        initView(mRoot);
        setData(info);
    }

    private void initView(View view) {
        mCheckVersion = (TextView) view.findViewById(R.id.tv_version);
        mCheckReportTime = (TextView) view.findViewById(R.id.tv_report_time);
        mCheckView = (TextView) view.findViewById(R.id.tv_check_view);
        mCheckConclusionView = (TextView) view.findViewById(R.id.tv_check_conclusion_view);
        if (mIsLastItem) {
            view.findViewById(R.id.check_detail_version_line).setVisibility(GONE);
        } else {
            view.findViewById(R.id.check_detail_version_line).setVisibility(VISIBLE);
        }

    }
    private void setData(CheckReportItem item) {
        // A null item leaves the texts as the layout defines them.
        if (item == null) {
            return;
        }
        // A blank version shows as "1"; a blank date, description or conclusion shows as empty
        // text.
        mCheckVersion.setText(StringUtils.isBlank(item.getVersion()) ? "1" : item.getVersion());
        mCheckReportTime.setText(StringUtils.isBlank(item.getReportDate()) ? "" : item.getReportDate());
        mCheckView.setText(StringUtils.isBlank(item.getDiscription()) ? "" : item.getDiscription());
        if (StringUtils.isBlank(item.getConclusion())) {
            mCheckConclusionView.setText("");
            return;
        }
        mCheckConclusionView.setText(item.getConclusion());

    }

}
