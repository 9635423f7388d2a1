/*
 * Holds one child row with three parallel sections for watch, content and diagnose. Each section
 * has a text view, a check box and an IItemFrameLayout container, all found once by id in the
 * constructor.
 */
package com.iflytek.medicalassistant.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.widget.IItemFrameLayout;

class MyQuoteCheckChildViewHolder extends AbstractExpandableItemViewHolder {

    /**
     * Package-private fields, so code in this package sets their text and check state directly.
     */
    TextView tv_watch;
    TextView tv_content;
    TextView tv_diagnose;
    CheckBox cb_watch_select;
    CheckBox cb_content_select;
    CheckBox cb_diagnose_select;
    IItemFrameLayout ll_watch;
    /**
     * ll_content is bound to R.id.quote_check_content_solu and ll_watch to
     * R.id.quote_check_content_look, ids that differ from the field names.
     */
    IItemFrameLayout ll_content;
    IItemFrameLayout ll_diagnose;


    public MyQuoteCheckChildViewHolder(View itemView){
        super(itemView);

        tv_watch = (TextView) itemView.findViewById(R.id.quote_watch);
        tv_content = (TextView) itemView.findViewById(R.id.quote_content);
        tv_diagnose = (TextView) itemView.findViewById(R.id.quote_diagnose);
        cb_watch_select = (CheckBox) itemView.findViewById(R.id.cb_quote_watch);
        cb_content_select =(CheckBox) itemView.findViewById(R.id.cb_quote_content);
        cb_diagnose_select =(CheckBox) itemView.findViewById(R.id.cb_quote_diagnose);
        ll_watch=(IItemFrameLayout) itemView.findViewById(R.id.quote_check_content_look);
        ll_content=(IItemFrameLayout) itemView.findViewById(R.id.quote_check_content_solu);
        ll_diagnose=(IItemFrameLayout) itemView.findViewById(R.id.quote_check_content_diagnose);
    }
}
