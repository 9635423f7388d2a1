/*
 * Shows the results of one test report as striped rows, each with a checkbox. The checkbox state
 * lives in isCheckedList, a list that runs parallel to the data by position and is shared with the
 * caller.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_test.bean.TestDetailItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.LogUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class QuoteTestDetailAdapter extends AdapterUtil<TestDetailItem> {
    /**
     * Entry i holds the checked state of row i. It must be at least as long as the data list, or
     * convert throws on get.
     */
    private List<Boolean> isCheckedList;
    private static final String TAG = "QuoteTestDetailAdapter";

    public QuoteTestDetailAdapter(Context mContext, List<TestDetailItem> list, int layoutId, List<Boolean> isCheckedList) {
        super(mContext, list, layoutId);
        this.isCheckedList = isCheckedList;
    }

    @Override
    public void convert(TestDetailItem data, ViewHoldUtil viewHold, final int position) {
        LinearLayout background = (LinearLayout) viewHold.getView(R.id.ll_quote_detail);
        CheckBox checkBox = (CheckBox) viewHold.getView(R.id.ck_test_item);
        TextView item = (TextView) viewHold.getView(R.id.tv_test_item);
        TextView value = (TextView) viewHold.getView(R.id.tv_test_value);
        TextView reference = (TextView) viewHold.getView(R.id.tv_test_reference);

        item.setText(data.getChkRptName());
        value.setText(data.getChkRsVal());
        reference.setText(data.getChkNormalVal());
        // Even positions (0, 2, ...) get the test-detail background color and odd ones white,
        // giving striped rows.
        if (position % 2 == 0) {
            background.setBackgroundColor(mContext.getResources().getColor(R.color.bg_quote_test_detail));
        } else {
            background.setBackgroundColor(Color.WHITE);
        }

        if (isCheckedList.get(position)) {
            checkBox.setChecked(true);
            LogUtil.d(TAG, "convert: true");
        } else {
            checkBox.setChecked(false);
            LogUtil.d(TAG, "convert: false");
        }

        LogUtil.d(TAG, "convert: " + position + isCheckedList.toString());
        // The box has already toggled when this runs, so its new state is written back at the
        // position captured for this binding.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    isCheckedList.set(position, true);
                } else {
                    isCheckedList.set(position, false);
                }
            }
        });
    }

    public void update(List<TestDetailItem> list) {
        this.list = list;
        // The same list object is cleared and refilled in place with one false per new row, so a
        // caller holding it also sees every row unchecked. For example, a 5-item update leaves
        // five false entries.
        isCheckedList.clear();
        for (int i = 0; i < list.size(); i++) {
            Boolean bo = false;
            isCheckedList.add(bo);
        }
        LogUtil.d(TAG, "update: " + isCheckedList.toString());
        notifyDataSetChanged();
    }
}
