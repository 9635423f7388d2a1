/*
 * Caches a group header's date text, case type text, expand indicator image and a top line view,
 * each found by id once in the constructor.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyTestGroupViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_date;
    TextView tv_case_type;
    ImageView iv_expand;
    View topLine;

    public MyTestGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = itemView.findViewById(R.id.tv_date);
        tv_case_type = itemView.findViewById(R.id.tv_case_type);
        iv_expand = itemView.findViewById(R.id.iv_isexpand);
        // topLine is a plain View bound to id view_date_line, so any view type in the layout fits
        // it.
        topLine = itemView.findViewById(R.id.view_date_line);
    }
}
