/*
 * Holds the child-row views that CaseGroupAdapterNew fills: the record title, the signed badge and
 * signer name, the formatted date, the new-or-gray icon and the divider, each looked up once when
 * the holder is created.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyCaseChildViewHolder extends AbstractExpandableItemViewHolder {
    TextView case_child_item_title;
    TextView case_sign_tv;
    TextView case_child_item_date;
    TextView case_child_item_sign;
    ImageView case_group_icon;
    /**
     * Tap target for the whole row, bound to id ll_item_rootview; the adapter sets its click
     * listener on each bind.
     */
    LinearLayout ll_rootview;
    ImageView item_child_divide;

    public MyCaseChildViewHolder(View itemView) {
        super(itemView);
        case_child_item_title = itemView.findViewById(R.id.case_child_item_title);
        case_sign_tv = itemView.findViewById(R.id.case_sign_tv);
        case_child_item_date = itemView.findViewById(R.id.case_child_item_date);
        case_child_item_sign = itemView.findViewById(R.id.case_child_item_sign);
        case_group_icon = itemView.findViewById(R.id.case_group_icon);
        ll_rootview = itemView.findViewById(R.id.ll_item_rootview);
        item_child_divide = itemView.findViewById(R.id.item_child_divide);
    }
}
