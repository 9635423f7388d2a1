/*
 * Caches a group header that pairs a case type text and expand icon with a letter header block and
 * an IItemFrameLayout container, each found by id once in the constructor.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyQuoteMouldGroupViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_case_type;
    ImageView iv_expand;
    LinearLayout ll_quote_letter;
    TextView tv_quote_shoupin;
    IItemFrameLayout ll_delete_layout;

    public MyQuoteMouldGroupViewHolder(View itemView) {
        super(itemView);
        tv_case_type = itemView.findViewById(R.id.tv_case_type);
        iv_expand = itemView.findViewById(R.id.iv_isexpand);
        // The letter header ids ll_quote_letter and tv_quote_shoupin are the same ones
        // ChoseDocListAdapter shows or hides for each initial.
        ll_quote_letter = itemView.findViewById(R.id.ll_quote_letter);
        tv_quote_shoupin = itemView.findViewById(R.id.tv_quote_shoupin);
        ll_delete_layout = itemView.findViewById(R.id.quote_mould_group_framelayout);
    }
}
