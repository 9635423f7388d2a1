/*
 * Holds the views of one group row in the voice-case list: the date label, case count label,
 * indicator image and date/type container. Each is found by id once in the constructor, for an
 * expandable adapter to fill when it binds the group.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyVoiceCaseGroupViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_date;//录音列表某天的日期
    TextView tv_case_count;//病历个数
    ImageView iv_isexpand;
    LinearLayout ll_date_type;

    public MyVoiceCaseGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_case_count = (TextView) itemView.findViewById(R.id.tv_case_count);
        iv_isexpand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        ll_date_type = (LinearLayout) itemView.findViewById(R.id.ll_date_type);
    }
}
