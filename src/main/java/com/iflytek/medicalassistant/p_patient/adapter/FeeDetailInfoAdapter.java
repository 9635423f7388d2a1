/*
 * Shows fee details as a vertical list of rows, each with the fee type and the actual amount
 * formatted to two decimals behind a yuan sign. The list is held by reference, and update swaps it
 * and redraws every row.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_patient.bean.FeeDetailInfo;

import java.util.List;

public class FeeDetailInfoAdapter extends RecyclerView.Adapter<FeeDetailInfoAdapter.MyViewHolder> {
    private Context context;
    private List<FeeDetailInfo> optionInfoList;

    public FeeDetailInfoAdapter(Context context, List<FeeDetailInfo> optionInfoList) {
        this.context = context;
        this.optionInfoList = optionInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_info_fee_detail, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.feeName.setText(optionInfoList.get(position).getFeeType());
        // The text amount is parsed as a double and rounded half-up to two decimals in the default
        // locale, so "8" shows as ¥8.00 and "0.125" as ¥0.13.
        holder.feeValue.setText("¥" + String.format("%.2f", Double.valueOf(optionInfoList.get(position).getActualFee())));
    }

    @Override
    public int getItemCount() {
        // Every item is shown, because there is no collapsed mode here.
        return optionInfoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView feeName, feeValue;
        View line;
        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_item_layout);
            feeName = itemView.findViewById(R.id.tv_fee_detail_name);
            feeValue = itemView.findViewById(R.id.tv_fee_detail_value);
            line = itemView.findViewById(R.id.view_line_test);
        }
    }

    /**
     * Swaps the list reference, so later changes to the caller's list show up on the next redraw.
     */
    public void update(List<FeeDetailInfo> optionInfoList) {
        this.optionInfoList = optionInfoList;
        notifyDataSetChanged();
    }
}
