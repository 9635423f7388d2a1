/*
 * Lets the user pick signs: each SignEditInfo row shows a name and a checkbox image whose selected
 * state mirrors signType. A tap flips signType between "1" and "0" directly on the list's objects
 * and redraws all rows. The caller therefore reads the choices back from the same list. Rows with
 * "-1" stay selected, hide the checkbox and ignore taps.
 */
package com.iflytek.medicalassistant.p_summary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_summary.bean.SignEditInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class SummarySignEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SignEditInfo> mEditInfos;

    public SummarySignEditAdapter(List<SignEditInfo> mEditInfos) {
        this.mEditInfos = mEditInfos;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView signName;
        ImageView checkBox;

        public MyViewHolder(View item) {
            super(item);
            this.item = item;
            this.signName = item.findViewById(R.id.tv_sign_edit_sumamry);
            this.checkBox = item.findViewById(R.id.ck_sign_edit_sumamry);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_edit_summary, parent, false);
        return new SummarySignEditAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.signName.setText(mEditInfos.get(position).getSignName());
        final String signType = mEditInfos.get(position).getSignType();
        // The name view carries the row's signType as its tag.
        myViewHolder.signName.setTag(signType);
        // Selection follows signType: "-1" is selected but hidden, "0" is unselected and "1" is
        // selected.
        switch (signType) {
            case "-1":
                myViewHolder.checkBox.setVisibility(View.INVISIBLE);
                myViewHolder.checkBox.setSelected(true);
                break;
            case "0":
                myViewHolder.checkBox.setVisibility(View.VISIBLE);
                myViewHolder.checkBox.setSelected(false);
                break;
            case "1":
                myViewHolder.checkBox.setVisibility(View.VISIBLE);
                myViewHolder.checkBox.setSelected(true);
                break;
        }

        myViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the type captured at bind time, so "-1" rows never change.
                if (StringUtils.isEquals("-1", signType)) {
                    return;
                }

                // The checkbox state reflects signType from the last bind, so a selected row is
                // set to "0" and an unselected row to "1".
                if (myViewHolder.checkBox.isSelected()) {
                    mEditInfos.get(position).setSignType("0");
                } else {
                    mEditInfos.get(position).setSignType("1");
                }
                // Redraws every row so each checkbox is rebound from the updated signType.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEditInfos.size();
    }

    /**
     * Stores the new list by reference; later taps change its objects.
     */
    public void update(List<SignEditInfo> mEditInfos) {
        this.mEditInfos = mEditInfos;
        notifyDataSetChanged();
    }
}
