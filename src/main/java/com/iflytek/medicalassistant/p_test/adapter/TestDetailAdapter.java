/*
 * Binds one lab result item per row for a list adapter built on AdapterUtil: name, result value,
 * reference range, and either an arrow image or the raw marker text. update swaps the backing list
 * and refreshes the rows.
 */
package com.iflytek.medicalassistant.p_test.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 检验项目列表
 */
public class TestDetailAdapter extends AdapterUtil<TestDetailItem> {

    public TestDetailAdapter(Context context, List<TestDetailItem> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Name, value, marker and reference must not be null, since each is trimmed. A marker holding
     * the high character shows the up arrow, one holding the low character shows the down arrow,
     * and any other marker is shown as plain text.
     */
    @Override
    public void convert(TestDetailItem item, ViewHoldUtil holder, int position) {
        TextView tv_test_item = (TextView) holder.getView(R.id.tv_test_item);
        TextView tv_test_result = (TextView) holder.getView(R.id.tv_test_result);
        TextView tv_test_unit = (TextView) holder.getView(R.id.tv_test_unit);
        RelativeLayout rl_test_unit = (RelativeLayout) holder.getView(R.id.rl_test_unit);
        ImageView iv_test_unit = (ImageView) holder.getView(R.id.iv_test_unit);
        TextView tv_test_reference = (TextView) holder.getView(R.id.tv_test_reference);
        tv_test_item.setText(item.getChkRptName().trim());
        tv_test_result.setText(item.getChkRsVal().trim());
        String s = item.getChkNomalTg().trim();
        if (s.contains("高")) {
            tv_test_unit.setVisibility(View.GONE);
            rl_test_unit.setVisibility(View.VISIBLE);
            iv_test_unit.setBackgroundResource(R.mipmap.icon_up_arrow);
        } else if (s.contains("低")) {
            tv_test_unit.setVisibility(View.GONE);
            rl_test_unit.setVisibility(View.VISIBLE);
            iv_test_unit.setBackgroundResource(R.mipmap.icon_down_arrow);
        } else {
            // The plain-text case shows the marker untrimmed, and it also covers an empty marker.
            tv_test_unit.setVisibility(View.VISIBLE);
            rl_test_unit.setVisibility(View.GONE);
            tv_test_unit.setText(item.getChkNomalTg());
        }
        tv_test_reference.setText(item.getChkNormalVal().trim());
    }

    public void update(List<TestDetailItem> listData) {
        // Replaces the list field held by AdapterUtil, then redraws every row.
        list = listData;
        notifyDataSetChanged();
    }
}
