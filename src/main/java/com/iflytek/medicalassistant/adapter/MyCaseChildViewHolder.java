/*
 * Holds the views of one child row in an expandable case list, found once when the holder is
 * created so binding code can set them without searching again.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyCaseChildViewHolder extends AbstractExpandableItemViewHolder {
    TextView case_child_item_title,case_sign_tv;
    TextView case_child_item_date,case_child_item_sign;
    /**
     * Both case_group_icon and item_child_divide are ImageViews in this child row.
     */
    ImageView case_group_icon,item_child_divide;
    /**
     * Bound to R.id.ll_item_rootview; each cast in the constructor fails if the layout's view is
     * of another type.
     */
    LinearLayout ll_rootview;

    public MyCaseChildViewHolder(View itemView){
        super(itemView);
        case_child_item_title = (TextView) itemView.findViewById(R.id.case_child_item_title);
        case_sign_tv = (TextView) itemView.findViewById(R.id.case_sign_tv);
        case_child_item_date = (TextView) itemView.findViewById(R.id.case_child_item_date);
        case_child_item_sign = (TextView) itemView.findViewById(R.id.case_child_item_sign);
        case_group_icon = (ImageView) itemView.findViewById(R.id.case_group_icon);
        ll_rootview = (LinearLayout) itemView.findViewById(R.id.ll_item_rootview);
        item_child_divide = (ImageView) itemView.findViewById(R.id.item_child_divide);
    }
}
