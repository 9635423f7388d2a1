/*
 * Caches a group header's date text, case type text and expand indicator image, each found by id
 * once when the holder is built.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyGroupViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_date;
    TextView tv_case_type;
    ImageView iv_expand;

    public MyGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = itemView.findViewById(R.id.tv_date);
        tv_case_type = itemView.findViewById(R.id.tv_case_type);
        // The indicator field is bound to id iv_isexpand.
        iv_expand = itemView.findViewById(R.id.iv_isexpand);
    }
}
