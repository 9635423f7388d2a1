/*
 * Binds one test result per row of a list adapter built on AdapterUtil, which supplies the row
 * layout and a ViewHoldUtil to look up views by id. convert() fills the name, value and reference
 * range, then uses the flag to show either an up or down arrow or the flag text in the unit slot.
 * update() replaces the inherited list and redraws.
 */
package com.iflytek.medicalassistant.ui.patient.test.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.test.bean.TestDetailItem;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class TestDetailAdapter extends AdapterUtil<TestDetailItem> {

    public TestDetailAdapter(Context mContext, List<TestDetailItem> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(TestDetailItem data, ViewHoldUtil viewHold, int position) {
        TextView item = (TextView) viewHold.getView(R.id.tv_test_item);
        TextView result = (TextView) viewHold.getView(R.id.tv_test_result);
        TextView unit = (TextView) viewHold.getView(R.id.tv_test_unit);
        RelativeLayout unit_image = (RelativeLayout) viewHold.getView(R.id.rl_test_unit);
        ImageView unit_state = (ImageView) viewHold.getView(R.id.iv_test_unit);
        TextView reference = (TextView) viewHold.getView(R.id.tv_test_reference);
        item.setText(data.getChkRptName().trim());
        result.setText(data.getChkRsVal().trim());
        // A flag containing 高 shows the up arrow and one containing 低 the down arrow, each hiding
        // the unit text; any other flag hides the arrow and shows the flag text itself. Both views
        // are set in each branch because rows are reused.
        String state = data.getChkNomalTg().trim();
        if (state.contains("高")) {
            unit.setVisibility(View.GONE);
            unit_image.setVisibility(View.VISIBLE);
            unit_state.setBackgroundResource(R.mipmap.icon_up_arrow);
        } else if (state.contains("低")) {
            unit.setVisibility(View.GONE);
            unit_image.setVisibility(View.VISIBLE);
            unit_state.setBackgroundResource(R.mipmap.icon_down_arrow);
        } else {
            unit.setVisibility(View.VISIBLE);
            unit_image.setVisibility(View.GONE);
            // Unlike the other fields, this text is set from the flag without trimming.
            unit.setText(data.getChkNomalTg());
        }
        reference.setText(data.getChkNormalVal().trim());
    }

    public void update(List<TestDetailItem> list) {
        // Replaces the list field inherited from AdapterUtil, then redraws all rows.
        this.list = list;
        notifyDataSetChanged();
    }
}
