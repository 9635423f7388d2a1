/*
 * Binds each result item of one test report to a row showing a time, the item's name and its
 * value. All three texts are coloured by the item's flag: red when it contains the high marker,
 * green for the low marker, black otherwise. The time comes from the single appDate given to the
 * constructor, so every row of one adapter shows the same time.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.DateUtils;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class TestResultChildAdapter extends AdapterUtil<TestDetailItem> {
    /**
     * One date for the whole report, shared by all rows.
     */
    private String appDate;


    public TestResultChildAdapter(Context mContext, List<TestDetailItem> lists, String appDate, int layoutId) {
        super(mContext, lists, layoutId);
        this.appDate = appDate;
    }

    @Override
    public void convert(TestDetailItem data, ViewHoldUtil viewHold, int position) {
        TextView tvTime = (TextView) viewHold.getView(R.id.tv_time);
        TextView tvName = (TextView) viewHold.getView(R.id.tv_name);
        TextView tvResult = (TextView) viewHold.getView(R.id.tv_result);

        // A blank appDate leaves the time empty; any other date is shortened to MM-dd HH:mm, with
        // no year.
        String time = StringUtils.isBlank(appDate) ? "" : DateUtils.getFormatDateString("MM-dd HH:mm", appDate);
        tvTime.setText(time);
        // Name, value and flag are all trimmed, so none of them may be null.
        tvName.setText(data.getChkRptName().trim());
        tvResult.setText(data.getChkRsVal().trim());

        String state = data.getChkNomalTg().trim();
        // The high marker is tested first, so a flag that contains both markers counts as high.
        if (state.contains("高")) {
            tvTime.setTextColor(mContext.getResources().getColor(R.color.test_text_red));
            tvName.setTextColor(mContext.getResources().getColor(R.color.test_text_red));
            tvResult.setTextColor(mContext.getResources().getColor(R.color.test_text_red));
        } else if (state.contains("低")) {
            tvTime.setTextColor(mContext.getResources().getColor(R.color.test_text_green));
            tvName.setTextColor(mContext.getResources().getColor(R.color.test_text_green));
            tvResult.setTextColor(mContext.getResources().getColor(R.color.test_text_green));
        } else {
            // Black is set explicitly on all three views, so a row never keeps a red or green
            // colour from whatever it showed before.
            tvTime.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            tvName.setTextColor(mContext.getResources().getColor(R.color.comm_black));
            tvResult.setTextColor(mContext.getResources().getColor(R.color.comm_black));
        }
    }
}
