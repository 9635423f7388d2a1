/*
 * Caches the views of a child row: a content text, a selection CheckBox, a detail LinearLayout and
 * an IItemFrameLayout container, each found by id once in the constructor so binding never
 * searches the layout again.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyChildViewHolder extends AbstractExpandableItemViewHolder  {
    TextView tv_content;
    CheckBox iv_select;
    LinearLayout ll_quote_detail;
    IItemFrameLayout ll_framelayout;

    public MyChildViewHolder(View itemView) {
        super(itemView);
        // Ids tv_case_content and iv_item_quote_case are shared with MyQuoteMouldChildViewHolder.
        tv_content = itemView.findViewById(R.id.tv_case_content);
        iv_select = itemView.findViewById(R.id.iv_item_quote_case);
        ll_quote_detail = itemView.findViewById(R.id.ll_quote_detail);
        ll_framelayout = itemView.findViewById(R.id.quote_case_item_framelayout);
    }
}
