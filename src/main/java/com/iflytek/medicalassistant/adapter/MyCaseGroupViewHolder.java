/*
 * Holds the title text and divider image of one group row in an expandable case list, found once
 * in the constructor.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyCaseGroupViewHolder  extends AbstractExpandableItemViewHolder {

    TextView group_item_text;
    /**
     * Bound to R.id.group_dividi_line and typed as an ImageView.
     */
    ImageView group_dividi_line;

    public MyCaseGroupViewHolder(View view){
        super(view);
        group_item_text = (TextView) view.findViewById(R.id.group_item_text);
        group_dividi_line = (ImageView) view.findViewById(R.id.group_dividi_line);
    }
}
