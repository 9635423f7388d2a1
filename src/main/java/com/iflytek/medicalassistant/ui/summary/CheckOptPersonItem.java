/*
 * A one-line row showing an operator name, inflated from its layout into this LinearLayout; blank
 * content is shown as empty text.
 */
package com.iflytek.medicalassistant.ui.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.common_base.R;

public class CheckOptPersonItem extends LinearLayout {

    /**
     * This constructor inflates nothing, so a row created from XML has no text view.
     */
    public CheckOptPersonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckOptPersonItem(Context context, String content) {
        super(context);
        // Passing this as the root attaches the inflated layout as a child, so v is the row itself
        // and the text view is found inside it.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_view_check_opt_person_item, this);
        initView(v, content);
    }

    private void initView(View view, String content) {
        TextView tv_opt_person = view.findViewById(R.id.tv_check_detail_opt_person);
        if (StringUtils.isBlank(content)) {
            content = "";
        }
        tv_opt_person.setText(content);
    }

}
