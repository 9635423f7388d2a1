/*
 * Holds the date, case type, expand icon and a top line of one group row in an expandable list.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyTestGroupViewHolder  extends AbstractExpandableItemViewHolder  {
    TextView tv_date;
    TextView tv_case_type;
    ImageView iv_expand;
    /**
     * Kept as a plain View with no cast, so the layout's view_date_line may be any view type.
     */
    View topLine;

    public MyTestGroupViewHolder(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_case_type = (TextView) itemView.findViewById(R.id.tv_case_type);
        iv_expand = (ImageView) itemView.findViewById(R.id.iv_isexpand);
        topLine = itemView.findViewById(R.id.view_date_line);
    }
}
