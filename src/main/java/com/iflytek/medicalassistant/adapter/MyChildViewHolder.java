/*
 * Holds the views of one child row in an expandable list: its text, a selection check box, a
 * detail layout and an IItemFrameLayout container, each found once by id.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyChildViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_content;
    CheckBox iv_select;
    LinearLayout ll_quote_detail;
    /**
     * Bound to R.id.quote_case_item_framelayout; the cast needs that view to be an
     * IItemFrameLayout.
     */
    IItemFrameLayout ll_framelayout;
    public MyChildViewHolder(View itemView) {
        super(itemView);

        tv_content = (TextView) itemView.findViewById(R.id.tv_case_content);
        iv_select = (CheckBox) itemView.findViewById(R.id.iv_item_quote_case);
        ll_quote_detail = (LinearLayout) itemView.findViewById(R.id.ll_quote_detail);
        ll_framelayout=(IItemFrameLayout)itemView.findViewById(R.id.quote_case_item_framelayout);
    }
}
