/*
 * Holds the date, case type and expand icon of one group row, using the same three view ids as
 * MyGroupViewHolder, so a layout with those ids fits either holder.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyQuoteCheckGroupViewHolder extends AbstractExpandableItemViewHolder {

    TextView tv_date;
    TextView tv_case_type;
    /**
     * Typed ImageView and bound to R.id.iv_isexpand.
     */
    ImageView iv_expand;

    public MyQuoteCheckGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
        iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);

    }

}
