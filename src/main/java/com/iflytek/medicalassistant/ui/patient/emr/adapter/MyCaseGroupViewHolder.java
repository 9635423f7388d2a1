/*
 * Holds a group header's title text and divider image for CaseGroupAdapterNew.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;

class MyCaseGroupViewHolder extends AbstractExpandableItemViewHolder {
    TextView group_item_text;
    /**
     * Set to GONE by the adapter when it binds the first group; no other group changes it.
     */
    ImageView group_dividi_line;

    public MyCaseGroupViewHolder(View itemView) {
        super(itemView);
        group_item_text = itemView.findViewById(R.id.group_item_text);
        group_dividi_line = itemView.findViewById(R.id.group_dividi_line);
    }
}
