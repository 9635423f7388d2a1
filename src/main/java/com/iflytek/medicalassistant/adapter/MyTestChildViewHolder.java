/*
 * Holds one child row of an expandable list: a check box, item name, value, reference text, an
 * image and two layouts for a header and a content area, all found once in the constructor.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyTestChildViewHolder extends AbstractExpandableItemViewHolder {

    CheckBox cb_test_item;
    TextView tv_test_item;
    TextView tv_test_value;
    /**
     * Bound to R.id.iv_weijizhi, an id shorter than the field name.
     */
    ImageView iv_test_weijizhi;
    TextView tv_test_reference;
    /**
     * quote_test_header and quote_test_content are LinearLayouts found under ids equal to their
     * names.
     */
    LinearLayout quote_test_header;
    LinearLayout quote_test_content;

    public MyTestChildViewHolder(View itemView) {
        super(itemView);
        cb_test_item = (CheckBox) itemView.findViewById(R.id.cb_test_item);
        tv_test_item = (TextView) itemView.findViewById(R.id.tv_test_item);
        tv_test_value = (TextView) itemView.findViewById(R.id.tv_test_value);
        iv_test_weijizhi = (ImageView) itemView.findViewById(R.id.iv_weijizhi);
        tv_test_reference = (TextView) itemView.findViewById(R.id.tv_test_reference);
        quote_test_header=(LinearLayout) itemView.findViewById(R.id.quote_test_header);
        quote_test_content=(LinearLayout) itemView.findViewById(R.id.quote_test_content);

    }
}
