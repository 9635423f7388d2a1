/*
 * Lists doctors from CaseDoctorDic entries, shows a letter header above the first entry of each
 * initial, and reports a tap on a name to a registered listener with the real name and username.
 * The header rule rests on getSectionForPosition and getPositionForSection: a row shows its header
 * only when it is the earliest row sharing its uppercased first letter of getShouPin(). Each
 * letter therefore gets a single block only when the list is sorted by that letter.
 */
package com.iflytek.medicalassistant.ui.patient.emr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.emr.bean.CaseDoctorDic;

import java.util.List;

public class ChoseDocListAdapter extends RecyclerView.Adapter<ChoseDocListAdapter.ListViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<CaseDoctorDic> list;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ChoseDocListAdapter(List<CaseDoctorDic> list, Context context) {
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

        // For example, with shouPin values a, A, b: row 1 has section 65 ('A'), whose first row is
        // 0, so only rows 0 and 2 show headers. Each bind scans the list from the start.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.shouPinLayout.setVisibility(View.VISIBLE);
            holder.shouPin.setText(list.get(position).getShouPin());
        } else {
            holder.shouPinLayout.setVisibility(View.GONE);
        }

        holder.name.setText(list.get(position).getRealName());

        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after binding still receives taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, list.get(position).getRealName(), list.get(position).getUsername());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }

    public void update(List<CaseDoctorDic> resultList) {
        this.list = resultList;
        notifyDataSetChanged();

    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String name, String username);
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView shouPin;
        TextView name;
        LinearLayout shouPinLayout, nameLayout;

        public ListViewHolder(View view) {
            super(view);
            shouPin = (TextView) view.findViewById(R.id.tv_quote_shoupin);
            name = (TextView) view.findViewById(R.id.tv_mould_type);
            shouPinLayout = (LinearLayout) view.findViewById(R.id.ll_quote_letter);
            nameLayout = (LinearLayout) view.findViewById(R.id.ll_date_type);
        }
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of the uppercased first letter; an empty getShouPin() throws
        // StringIndexOutOfBoundsException.
        return list.get(position).getShouPin().toUpperCase().charAt(0);
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = list.get(i).getShouPin();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // Only reached for a section that no row has; a section taken from a row in the list
        // always matches at or before that row.
        return -1;
    }

}
