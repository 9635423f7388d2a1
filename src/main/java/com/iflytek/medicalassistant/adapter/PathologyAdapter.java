/*
 * Lists PathologyInfo records in a RecyclerView. Each row shows the pathology id, the report date,
 * the test unit, the department and the clinical diagnosis. The adapter itself is the click
 * listener of every row view. On a click, it finds the row's holder through the parent
 * RecyclerView and passes that holder's current adapter position to the
 * OnListItemClickMessageListener given in the constructor. update replaces the list and redraws
 * all rows.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.PathologyInfo;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class PathologyAdapter extends RecyclerView.Adapter<PathologyAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<PathologyInfo> pathologyInfoList;
    /**
     * May be null, in which case clicks are dropped.
     */
    private OnListItemClickMessageListener onListItemClickMessageListener;

    public PathologyAdapter(Context context, List<PathologyInfo> pathologyInfoList, OnListItemClickMessageListener onListItemClickMessageListener) {
        this.context = context;
        this.pathologyInfoList = pathologyInfoList;
        this.onListItemClickMessageListener=onListItemClickMessageListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_pathology, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // One shared listener is set when the holder is created. Rebinding needs no new listener,
        // because the position is looked up when the click happens rather than captured at bind
        // time.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PathologyInfo data = pathologyInfoList.get(position);
        // Prefixes the id with a fixed label.
        holder.tv_pathology_id.setText("病理号："+data.getPathyId());
        // The label text is part of the format pattern passed to DateUtils, placed ahead of
        // yyyy-MM-dd, so the label and the date come back as one string.
        holder.tv_report_date.setText(DateUtils.getFormatDateString("报告日期：yyyy-MM-dd", data.getRptDate()));
        holder.tv_send_unit.setText(data.getTestUnit());
        holder.tv_send_department.setText(data.getTestDpt());
        holder.tv_diagnose.setText(data.getClinicDiag());

    }

    @Override
    public int getItemCount() {
        return pathologyInfoList.size();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is a row's itemView, so its parent RecyclerView and the holder that
        // contains it can be found from the view alone.
        RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);

        RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
        // getAdapterPosition accounts for pending adapter updates. It returns NO_POSITION when the
        // row's item has been removed or the data has changed but has not yet been laid out, and
        // such clicks are ignored.
        int rootPosition = vh.getAdapterPosition();
        if(rootPosition!=RecyclerView.NO_POSITION){
            if (onListItemClickMessageListener != null) {
                onListItemClickMessageListener.onItemClicked(rootPosition);
            }
        }

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pathology_id;
        TextView tv_report_date;
        TextView tv_send_unit;
        TextView tv_send_department;
        TextView tv_diagnose;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_pathology_id = itemView.findViewById(R.id.tv_pathology_id);
            tv_report_date = itemView.findViewById(R.id.tv_report_date);
            tv_send_unit = itemView.findViewById(R.id.tv_send_unit);
            tv_send_department = itemView.findViewById(R.id.tv_send_department);
            tv_diagnose = itemView.findViewById(R.id.tv_diagnose);
        }
    }

    /**
     * Keeps the given list reference. It must not be null, because getItemCount calls size on it.
     */
    public void update(List<PathologyInfo> list) {
        pathologyInfoList = list;
        notifyDataSetChanged();
    }
    public interface OnListItemClickMessageListener {
        /**
         * Receives the adapter position of the clicked row as it stands at click time.
         */
        void onItemClicked(int position);
    }
}
