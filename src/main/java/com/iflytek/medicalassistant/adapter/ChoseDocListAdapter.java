/*
 * Lists doctors in a RecyclerView and puts a letter header above the first row of each run of
 * entries whose shouPin shares the same uppercased first character. A row tap hands the doctor's
 * real name and username to the registered listener.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.CaseDoctorDic;

import java.util.List;

public class ChoseDocListAdapter extends RecyclerView.Adapter<ChoseDocListAdapter.ListViewHolder>{
    private LayoutInflater inflater;
    private List<CaseDoctorDic> list;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ChoseDocListAdapter(List<CaseDoctorDic> list,Context context){
        this.list = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_quote_mould, parent, false);
        ListViewHolder listViewHolder = new ListViewHolder(view);
        return listViewHolder;
    }


    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        int section = getSectionForPosition(position);
        // A header shows only at the first index with this letter. For example, shouPin "a", "Ab",
        // "b" gives headers at 0 and 2; the list must be sorted so equal letters sit together, or
        // a later run of the same letter gets no header.
        if(position == getPositionForSection(section)){
            holder.shouPinLayout.setVisibility(View.VISIBLE);
            holder.shouPin.setText(list.get(position).getShouPin());
        }else{
            holder.shouPinLayout.setVisibility(View.GONE);
        }
        holder.name.setText(list.get(position).getRealName());
        // The listener reads the position captured at bind time; with no listener set, a tap does
        // nothing.
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, list.get(position).getRealName(), list.get(position).getUsername());
                }
            }
        });
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ListViewHolder extends RecyclerView.ViewHolder{
        TextView shouPin;
        TextView name;
        LinearLayout nameLayout, shouPinLayout;
        public ListViewHolder(View view){
            super(view);
            shouPin = (TextView)view.findViewById(R.id.tv_quote_shoupin);
            name = (TextView)view.findViewById(R.id.tv_mould_type);
            shouPinLayout = (LinearLayout)view.findViewById(R.id.ll_quote_letter);
            nameLayout = (LinearLayout)view.findViewById(R.id.ll_date_type);
        }
    }

    /**
     * 刷新——重载
     *
     * @param resultList
     */
    public void update(List<CaseDoctorDic> resultList) {
        this.list = resultList;
        notifyDataSetChanged();
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * data receives the doctor's username.
         */
        void onItemClick(View view, String name, String data);
    }

    /**
     * Returns the uppercased first character's code, e.g. 'Z' gives 90. An empty shouPin throws.
     */
    public int getSectionForPosition(int position) {
        String sortStr = list.get(position).getShouPin();
        // Returns the code of the uppercased first character, for example 90 for 'z'. An empty
        // shouPin throws StringIndexOutOfBoundsException.
        return sortStr.toUpperCase().charAt(0);
    }

    /**
     * Scans from the start on every bind and returns -1 when no entry starts with that character.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
