/*
 * Shows saved search keywords in a RecyclerView, one text row per SearchItem with a delete control
 * beside it. Taps on the row and on the delete control are passed to MyOnItemClickListener with
 * the row's bound position, and while no listener is set the taps do nothing. update swaps in a
 * new list and redraws every row, which also rebinds the position each click handler carries.
 */
package com.iflytek.medicalassistant.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;
import com.iflytek.medicalassistant.domain.SearchItem;

import java.util.List;

public class CollectSearchHistoryAdapter extends RecyclerView.Adapter<CollectSearchHistoryAdapter.MyViewHolder> {
    /**
     * Held by reference from the constructor or update, never copied; getItemCount reads its size.
     */
    private List<SearchItem> mSearchItemList;
    /**
     * Null until SetMyOnItemClickListener is called; each handler checks for null before calling
     * it.
     */
    private MyOnItemClickListener mOnItemClickListener;

    public CollectSearchHistoryAdapter(List<SearchItem> searchItems) {
        mSearchItemList = searchItems;
    }

    @Override
    public CollectSearchHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_search_history, parent, false);
        CollectSearchHistoryAdapter.MyViewHolder holder = new CollectSearchHistoryAdapter.MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectSearchHistoryAdapter.MyViewHolder holder, final int position) {
        holder.historyText.setText(mSearchItemList.get(position).getSearchKeyword());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.deleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchItemList.size();
    }

    /**
     * Holds the keyword text and the delete control, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView historyText;
        LinearLayout deleteIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            historyText = (TextView) itemView.findViewById(R.id.tv_history_collect);
            deleteIcon = (LinearLayout) itemView.findViewById(R.id.iv_delete_history_collect);
        }
    }

    /**
     * The new list replaces the old reference, and a full refresh rebinds every row and its click
     * positions.
     */
    public void update(List<SearchItem> searchItems) {
        this.mSearchItemList = searchItems;
        notifyDataSetChanged();
    }

    /**
     * myItemClick gets the tapped row view and its position; deleteClick gets only the position.
     */
    static public interface MyOnItemClickListener {
        void myItemClick(View view, int position);

        void deleteClick(int position);
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
