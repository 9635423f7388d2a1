/*
 * Fills a single-text row with a plain string, for use as a spinner adapter; the string is shown
 * as-is.
 */
package com.iflytek.medicalassistant.p_order.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * spinner数据适配器.
 */

public class MySpinnerAdapter extends AdapterUtil<String> {

    /**
     * ResourceId must be a layout containing a TextView with id tv_spinner.
     */
    public MySpinnerAdapter(Context context, List<String> list, int ResourceId) {
        super(context, list, ResourceId);
    }

    /**
     * The whole string becomes the row text; position is ignored.
     */
    @Override
    public void convert(String item, ViewHoldUtil viewHold, int position) {
        TextView tv_tag = (TextView) viewHold.getView(R.id.tv_spinner);
        tv_tag.setText(item);
    }

}
