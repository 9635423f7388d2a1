/*
 * Row view showing one handling person's name, inflated into itself from its own layout; a blank
 * name shows as empty text.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;

/**
 * 说明：经  手  人
 */
public class CheckOptPersonItem extends LinearLayout {
    /**
     * This constructor inflates nothing, so when used from XML the row has no child views.
     */
    public CheckOptPersonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOptPersonItem(Context context, String optPerson) {
        super(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.custom_view_check_opt_person_item, this);
        initView(mView, optPerson);
    }

    private void initView(View mView, String optPerson) {
        TextView mOptPerson = (TextView) mView.findViewById(R.id.tv_check_detail_opt_person);
        // A null or blank name is shown as "" rather than as the text "null".
        mOptPerson.setText(StringUtils.isBlank(optPerson) ? "" : optPerson);
    }
}
