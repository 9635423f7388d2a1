/*
 * Caches one child row's views: the cb_test_item CheckBox, the tv_test_item, tv_test_value and
 * tv_test_reference texts, the iv_test_weijizhi image and the quote_test_content LinearLayout,
 * each found by id once when the holder is built.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyTestChildViewHolder extends AbstractExpandableItemViewHolder {
    CheckBox  cb_test_item;
    TextView tv_test_item;
    TextView tv_test_value;
    ImageView iv_test_weijizhi;
    TextView tv_test_reference;
    LinearLayout quote_test_content;

    public MyTestChildViewHolder(View itemView) {
        super(itemView);
        cb_test_item = itemView.findViewById(R.id.cb_test_item);
        tv_test_item = itemView.findViewById(R.id.tv_test_item);
        tv_test_value = itemView.findViewById(R.id.tv_test_value);
        // The image field is bound to id iv_weijizhi.
        iv_test_weijizhi = itemView.findViewById(R.id.iv_weijizhi);
        tv_test_reference = itemView.findViewById(R.id.tv_test_reference);
        quote_test_content = itemView.findViewById(R.id.quote_test_content);
    }
}
