/*
 * Caches a child row's content text, selection CheckBox and IItemFrameLayout container, each found
 * by id once when the holder is created.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyQuoteMouldChildViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_content;
    CheckBox iv_select;
    IItemFrameLayout ll_framelayout;

    public MyQuoteMouldChildViewHolder(View itemView) {
        super(itemView);
        tv_content = itemView.findViewById(R.id.tv_case_content);
        iv_select = itemView.findViewById(R.id.iv_item_quote_case);
        // The text and checkbox ids match MyChildViewHolder, but the container comes from
        // quote_mould_item_framelayout.
        ll_framelayout = itemView.findViewById(R.id.quote_mould_item_framelayout);
    }
}
