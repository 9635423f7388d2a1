/*
 * Caches a child row built from three parallel sections, watch, content and diagnose, each with
 * its own text, CheckBox and IItemFrameLayout container, so binding code can fill and select each
 * section separately.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyQuoteCheckChildViewHolder extends AbstractExpandableItemViewHolder {
    TextView tv_watch;
    TextView tv_content;
    TextView tv_diagnose;
    CheckBox cb_watch_select;
    CheckBox cb_content_select;
    CheckBox cb_diagnose_select;
    IItemFrameLayout ll_watch;
    IItemFrameLayout ll_content;
    IItemFrameLayout ll_diagnose;


    public MyQuoteCheckChildViewHolder(View itemView) {
        super(itemView);
        // Texts use quote_* ids and checkboxes use cb_quote_* ids, with the same section word in
        // both.
        tv_watch = itemView.findViewById(R.id.quote_watch);
        tv_content = itemView.findViewById(R.id.quote_content);
        tv_diagnose = itemView.findViewById(R.id.quote_diagnose);
        cb_watch_select = itemView.findViewById(R.id.cb_quote_watch);
        cb_content_select = itemView.findViewById(R.id.cb_quote_content);
        cb_diagnose_select = itemView.findViewById(R.id.cb_quote_diagnose);
        // The containers map to ids by section: ll_watch to quote_check_content_look, ll_content
        // to quote_check_content_solu and ll_diagnose to quote_check_content_diagnose.
        ll_watch= itemView.findViewById(R.id.quote_check_content_look);
        ll_content= itemView.findViewById(R.id.quote_check_content_solu);
        ll_diagnose= itemView.findViewById(R.id.quote_check_content_diagnose);
    }
}
