/*
 * Holds the date, case type and expand icon of one group row in an expandable list, found once in
 * the constructor.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyGroupViewHolder extends AbstractExpandableItemViewHolder {

    TextView tv_date;
    TextView tv_case_type;
    /**
     * Bound to R.id.iv_isexpand, not an id with the field's own name.
     */
    ImageView iv_expand;



    public MyGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
        iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
    }
}
