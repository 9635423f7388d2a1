/*
 * Fills fee rows, each showing a fee type and its actual amount as a yuan value with two decimals,
 * and relies on the AdapterUtil base for list storage and view holding.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_patient.bean.FeeDetailInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class FeeDetailAdapter extends AdapterUtil<FeeDetailInfo> {

    public FeeDetailAdapter(Context context, List<FeeDetailInfo> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(FeeDetailInfo item, ViewHoldUtil holder, final int position) {

        TextView feeName = (TextView) holder.getView(R.id.tv_fee_name);
        TextView feeValue = (TextView) holder.getView(R.id.tv_fee_value);

        feeName.setText(item.getFeeType());
        // The amount is parsed from text and rounded to two places, so "12.5" shows as ￥12.50 and
        // "3.456" as ￥3.46. String.format uses the default locale, which can change the decimal
        // separator.
        String value = String.format("%.2f", Double.valueOf(item.getActualFee()));
        feeValue.setText("￥" + value);
    }

    /**
     * Replaces the base class's list field and asks the list to redraw.
     */
    public void update(List<FeeDetailInfo> feeDetailInfos) {
        this.list = feeDetailInfos;
        notifyDataSetChanged();
    }

}
