/*
 * Holds the date, case count, expand icon and a date-and-type layout of one group row in an
 * expandable list, each found once by id.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyVoiceCaseGroupViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_date;
    TextView tv_case_count;
    ImageView iv_isexpand;
    /**
     * Bound to R.id.ll_date_type and typed as a LinearLayout.
     */
    LinearLayout ll_date_type;

    public MyVoiceCaseGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_case_count = (TextView) itemView.findViewById(R.id.tv_case_count);
        iv_isexpand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        ll_date_type=(LinearLayout)itemView.findViewById(R.id.ll_date_type);
    }
}
