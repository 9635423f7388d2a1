/*
 * Shows pathology reports in a RecyclerView, one row per PathologyInfo. Each row displays the
 * pathology number, report date, sending unit, department and clinical diagnosis. The adapter
 * itself is the click listener for every row. On a click it finds the row's current adapter
 * position and passes it to the listener given to the constructor. update replaces the held list
 * reference and redraws all rows.
 */
package com.iflytek.medicalassistant.p_pathology;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class PathologyAdapter extends RecyclerView.Adapter<PathologyAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, so it must be non-null for getItemCount and onBindViewHolder.
     */
    private List<PathologyInfo> pathologyInfoList;
    private Context context;
    private OnListItemClickMessageListener onListItemClickMessageListener;

    public PathologyAdapter(Context context, List<PathologyInfo> pathologyInfoList, OnListItemClickMessageListener onListItemClickMessageListener) {
        this.context = context;
        this.pathologyInfoList = pathologyInfoList;
        this.onListItemClickMessageListener = onListItemClickMessageListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pathology, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // One shared listener for all holders. The position is looked up at click time rather than
        // captured here, because a holder is reused for different positions.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position comes from RecyclerView and lies within getItemCount, which is the current list
        // size.
        PathologyInfo pathologyInfo = pathologyInfoList.get(position);
        holder.tv_pathology_id.setText("病理号：" + pathologyInfo.getPathyId());
        // Only the date is shown without a label prefix, formatted year-month-day by DateUtils.
        holder.tv_report_date.setText(DateUtils.getFormatDateString("yyyy-MM-dd", pathologyInfo.getRptDate()));
        holder.tv_send_unit.setText("送检单位：" + pathologyInfo.getTestUnit());
        holder.tv_send_department.setText("送检科室：" + pathologyInfo.getTestDpt());
        holder.tv_diagnose.setText("临床诊断：" + pathologyInfo.getClinicDiag());
    }

    @Override
    public int getItemCount() {
        return pathologyInfoList.size();
    }

    @Override
    public void onClick(View view) {
        // Walks from the clicked row up to its RecyclerView and holder. getAdapterPosition returns
        // -1 (NO_POSITION) when the holder is being removed or the data changed before the next
        // layout.
        int adapterPosition = RecyclerViewAdapterUtils.getParentRecyclerView(view).findContainingViewHolder(view).getAdapterPosition();
        if (adapterPosition == -1)
            return;
        // The listener may be null, in which case clicks are ignored.
        if (onListItemClickMessageListener != null)
            onListItemClickMessageListener.onItemClicked(adapterPosition);
    }

    public void update(List<PathologyInfo> pathologyInfoList) {
        // notifyDataSetChanged rebinds every visible row. Later changes to the same list object
        // appear only after another notify.
        this.pathologyInfoList = pathologyInfoList;
        notifyDataSetChanged();
    }

    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pathology_id;
        TextView tv_report_date;
        TextView tv_send_unit;
        TextView tv_send_department;
        TextView tv_diagnose;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_pathology_id = (TextView) itemView.findViewById(R.id.tv_pathology_id);
            tv_report_date = (TextView) itemView.findViewById(R.id.tv_report_date);
            tv_send_unit = (TextView) itemView.findViewById(R.id.tv_send_unit);
            tv_send_department = (TextView) itemView.findViewById(R.id.tv_send_department);
            tv_diagnose = (TextView) itemView.findViewById(R.id.tv_diagnose);
        }
    }
}
