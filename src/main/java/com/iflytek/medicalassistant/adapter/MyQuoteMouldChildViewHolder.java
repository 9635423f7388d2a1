/*
 * Holds one child row of an expandable list: content text, a selection check box and an
 * IItemFrameLayout container.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyQuoteMouldChildViewHolder extends AbstractExpandableItemViewHolder {


    TextView tv_content;
    CheckBox iv_select;
    /**
     * Shares its text and check box ids with MyChildViewHolder but takes its container from
     * R.id.quote_mould_item_framelayout.
     */
    IItemFrameLayout ll_framelayout;

    public MyQuoteMouldChildViewHolder(View itemView) {
        super(itemView);
        tv_content = (TextView) itemView.findViewById(R.id.tv_case_content);
        iv_select = (CheckBox) itemView.findViewById(R.id.iv_item_quote_case);
        ll_framelayout = (IItemFrameLayout) itemView.findViewById(R.id.quote_mould_item_framelayout);

    }
}
