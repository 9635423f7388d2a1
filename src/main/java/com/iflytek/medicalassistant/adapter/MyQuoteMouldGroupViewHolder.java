/*
 * Holds one group row of an expandable list: the case type, an expand icon, a layout and a text
 * for quote_letter and quote_shoupin, and an IItemFrameLayout container, each found once by id.
 */
package com.iflytek.medicalassistant.adapter;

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
    /**
     * Bound to R.id.quote_mould_group_framelayout; the cast fails if that view is not an
     * IItemFrameLayout.
     */
    IItemFrameLayout ll_delete_layout;

    public MyQuoteMouldGroupViewHolder(View itemView) {
        super(itemView);
        tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
        iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        ll_quote_letter = (LinearLayout) itemView.findViewById(R.id.ll_quote_letter);
        tv_quote_shoupin = (TextView) itemView.findViewById(R.id.tv_quote_shoupin);
        ll_delete_layout = (IItemFrameLayout)itemView.findViewById(R.id.quote_mould_group_framelayout);
    }
}
