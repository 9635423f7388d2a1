/*
 * Lists saved search strings, one per row from item_search_history. Each row has two tap targets:
 * the whole row and a separate copy area. Both taps go through NoDoubleClickListener to the single
 * MyOnItemClickListener set with setOnItemClickListener, which receives the view and the row's
 * position. If no listener has been set, taps do nothing.
 */
package com.iflytek.medicalassistant.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.aiDiagnosisModules.R;
import com.iflytek.medicalassistant.widget.NoDoubleClickListener;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private Context context;
    private List<String> dataList;

    public SearchHistoryAdapter(Context context, List<String> dataList) {
        this.context = context;
        // Keeps the caller's list itself. This adapter has no update method, so a change to that
        // list shows only after the owner calls a notify method.
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.search_name.setText(dataList.get(position));
        // The copy area reports through myImageViewClick, not myItemClick, so the listener can
        // tell the two targets apart.
        holder.copy_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is checked at tap time rather than at bind time, so a listener set
                // after the rows are shown still receives taps.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myImageViewClick(v, position);
                }
            }
        });
        holder.root_layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (dataList == null || dataList.size() <= 0) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView search_name;
        private LinearLayout root_layout;
        private LinearLayout copy_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            search_name = itemView.findViewById(R.id.item_name);
            copy_layout = itemView.findViewById(R.id.item_copy_layout);
            root_layout = itemView.findViewById(R.id.ll_root_layout);
        }
    }

    private MyOnItemClickListener mOnItemClickListener;

    //条目点击监听接口
    public interface MyOnItemClickListener {
        void myItemClick(View view, int position);

        void myImageViewClick(View view, int position);
    }

    //条目点击监听
    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
