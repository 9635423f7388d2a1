/*
 * Binds each hospital fee entry to a row with two text views, the fee type and its amount in yuan,
 * through the AdapterUtil base, which calls convert for each row; update swaps the backing list
 * and redraws.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.FeeDetailInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 住院费用适配adapter
 */
public class FeeDetailAdapter extends AdapterUtil<FeeDetailInfo> {
    public FeeDetailAdapter(Context mContext, List<FeeDetailInfo> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(FeeDetailInfo data, ViewHoldUtil viewHold, final int position) {
        TextView tv_fee_name = viewHold.getView(R.id.tv_fee_name);
        TextView tv_fee_value = viewHold.getView(R.id.tv_fee_value);
        tv_fee_name.setText(data.getFeeType());
        // The amount goes through Double.valueOf and is rounded to two decimals, so 12.5 shows as
        // ￥12.50; if the fee comes as text that cannot be parsed, this throws
        // NumberFormatException.
        tv_fee_value.setText("￥" + String.format("%.2f", Double.valueOf(data.getActualFee())));
    }

    /**
     * 数据更新
     *
     * @param list
     */
    public void update(List<FeeDetailInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
