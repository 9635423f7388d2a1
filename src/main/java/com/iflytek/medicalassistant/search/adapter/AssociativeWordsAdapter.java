/*
 * Shows a list of strings, one per row, using the popup_associative_words_item layout, and reports
 * a tap on a row to the registered MyOnItemClickListener with that row's position. update swaps in
 * a new list and redraws every row. Each row's click handler reads the listener field at tap time,
 * so setOnItemClickListener has to be called before any row can be tapped.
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

import java.util.List;

public class AssociativeWordsAdapter extends RecyclerView.Adapter<AssociativeWordsAdapter.ViewHolder>{
    private Context context;
    private List<String> associativeWordsList;
    public AssociativeWordsAdapter(Context context, List<String> associativeWordsList) {
        this.context = context;
        this.associativeWordsList = associativeWordsList;
    }
    /**
     * Keeps the given list reference itself rather than a copy, so later changes to that list show
     * only after another update or notify call.
     */
    public void update(List<String> associativeWordsList) {
        this.associativeWordsList = associativeWordsList;
        notifyDataSetChanged();
    }
    @Override
    public AssociativeWordsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_associative_words_item, parent, false);
        return new AssociativeWordsAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.associativeWords.setText(associativeWordsList.get(position));
                // The position is captured when the row is bound. The notifyDataSetChanged call in
                // update rebinds every row, so the captured position matches the current list.
                holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.myItemClick(v,position);
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        if (associativeWordsList==null||associativeWordsList.size()<=0){
            return 0;
        }else{
            return associativeWordsList.size();
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root_layout;
        private TextView associativeWords;
        public ViewHolder(View itemView) {
            super(itemView);
            associativeWords = itemView.findViewById(R.id.popup_item_name);
            root_layout = itemView.findViewById(R.id.popup_item_copy_layout);
        }
    }
    private MyOnItemClickListener mOnItemClickListener;
    public interface MyOnItemClickListener{
        void myItemClick(View view, int position);
    }
    public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        this.mOnItemClickListener =onItemClickListener;
    }
}
