/*
 * Lists hours as selectable items, each shown as a two-digit hour followed by ":00", and reports
 * taps by position to a registered listener. The selection lives in each SignTimeInfo. updateState
 * rewrites those flags so that a single item is selected, then rebinds every row. The bound views
 * reflect the flag through setSelected.
 */
package com.iflytek.medicalassistant.signtable.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;

import com.iflytek.medicalassistant.signtable.bean.SignTimeInfo;

import java.util.List;

public class SignTimeAdapter extends RecyclerView.Adapter<SignTimeAdapter.MyViewHolder> {

    private List<SignTimeInfo> timelist;

    private OnItemClickListener mOnItemClickListener;

    public SignTimeAdapter(List<SignTimeInfo> timelist) {
        this.timelist = timelist;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mTimeText;
        private LinearLayout mTimeLayout;
        private LinearLayout mClickLayout;


        public MyViewHolder(View view) {
            super(view);
            mTimeText = (TextView) view.findViewById(R.id.tv_sign_table_time);
            mTimeLayout = (LinearLayout) view.findViewById(R.id.ll_sign_table_time);
            mClickLayout = (LinearLayout) view.findViewById(R.id.layout_sign_time_click);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sign_table_time, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        SignTimeInfo signTimeInfo = timelist.get(position);
        holder.mTimeText.setText((signTimeInfo.getTime().length() == 1 ? "0" + signTimeInfo.getTime() : signTimeInfo.getTime()) + ":00");
        // A null select flag counts as unselected, for both the text and the click area.
        holder.mTimeText.setSelected(signTimeInfo.getSelect() == null ? false : signTimeInfo.getSelect());
        holder.mClickLayout.setSelected(signTimeInfo.getSelect() != null ? signTimeInfo.getSelect() : false);

        holder.mClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound; selection is not changed
                // here, since updateState is where the flags move.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.OnItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        if (timelist == null) {
            return 0;
        }
        return timelist.size();
    }

    public void updateList(List<SignTimeInfo> timelist) {

        this.timelist = timelist;
        notifyDataSetChanged();
    }

    /**
     * 更新选中状态
     */
    public void updateState(List<SignTimeInfo> timelist, int seletItem) {

        // A null or empty list or a negative index changes nothing, and an index past the end
        // leaves every item unselected; index 2 on five items selects only the third.
        if (timelist != null && timelist.size() > 0 && seletItem >= 0) {
            for (int i = 0; i < timelist.size(); i++) {
                if (seletItem == i) {
                    timelist.get(i).setSelect(true);
                } else {
                    timelist.get(i).setSelect(false);
                }
            }
            // The flags are set on the given list's own items before the adapter switches to that
            // list and redraws every row.
            this.timelist = timelist;
            notifyDataSetChanged();
        }

    }

    public interface OnItemClickListener {
        void OnItemClick(View itemView, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
