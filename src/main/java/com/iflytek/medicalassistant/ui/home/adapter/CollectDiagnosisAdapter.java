/*
 * Lists collected diagnoses, grouped by the upper-cased first character of each item's shouPin, so
 * a group's rows are contiguous only if the list is sorted by that key. A row counts as the start
 * of its group when the first index with the same key is its own position. Taps on the diagnosis
 * text go to an optional listener with the adapter position. update swaps the list and rebinds all
 * rows.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.bean.CollectDiagnosiInfo;

import java.util.List;

public class CollectDiagnosisAdapter extends RecyclerView.Adapter<CollectDiagnosisAdapter.MyViewHold> {
    private Context context;
    private List<CollectDiagnosiInfo> mList;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private OnListItemClickMessageListener mAdapterClickListener;

    public CollectDiagnosisAdapter(List<CollectDiagnosiInfo> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_diagongsis, parent, false);
        return new MyViewHold(view);
    }

    @Override
    public void onBindViewHolder(MyViewHold holder, final int position) {
        // Example with shouPin values "an", "Ab", "bc": position 1 has section 65, and the first
        // index with that section is 0, so position 1 is not a group start. Only a group's first
        // row gets the header text.
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分组的第一次出现的位置
        if (position == getPositionForSection(section)) {
            holder.shouPin.setVisibility(View.GONE);
            holder.shouPin.setText(mList.get(position).getShouPin());
        } else {
            holder.shouPin.setVisibility(View.GONE);
        }
        holder.diagnosis.setText(mList.get(position).getDiag());

        // The position is captured at bind time; update rebinds every row, so after a list swap
        // the callbacks report current positions.
        holder.diagnosis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAdapterClickListener != null) {
                    mAdapterClickListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MyViewHold extends RecyclerView.ViewHolder {
        TextView shouPin;
        TextView diagnosis;
        public MyViewHold(View itemView) {
            super(itemView);
            shouPin = itemView.findViewById(R.id.tv_diagnosis_collect_shoupin);
            diagnosis = itemView.findViewById(R.id.tv_diagnosis_collect);
        }
    }

    public void update(List<CollectDiagnosiInfo> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    public int getSectionForPosition(int position) {
        // shouPin must be non-null and non-empty. The section is the upper-cased first character's
        // code, for example 'A' gives 65.
        return mList.get(position).getShouPin().toUpperCase().charAt(0);
    }

    /**
     * A linear scan that returns the first index whose upper-cased first character matches, or -1.
     * For "a", "b", "c" and section 66 it returns 1. Each call can cost a full pass over the list,
     * and it runs once per bound row.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String sortStr = mList.get(i).getShouPin().toUpperCase();
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }

    /**
     * Passing null turns click forwarding off.
     */
    public void setmAdapterClickListener(OnListItemClickMessageListener l) {
        mAdapterClickListener = l;
    }
}
