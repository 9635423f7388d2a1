/*
 * Shows a list of ECGInfo records as rows inflated from item_ecg, binding the check name, the
 * formatted apply date, the applying doctor, the result state and the reporting user into
 * TextViews cached by MyViewHolder. The adapter itself is the click listener for every row. On a
 * click it works out the row's current adapter position and passes it to the
 * OnListItemClickMessageListener given to the constructor. update replaces the list and rebinds
 * every row.
 */
package com.iflytek.medicalassistant.ui.patient.ecg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.ecg.bean.ECGInfo;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class ECGAdapter extends RecyclerView.Adapter<ECGAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * May be null; onClick checks it before calling, so a null listener just ignores clicks.
     */
    private OnListItemClickMessageListener mOnItemClickListener;
    private Context context;
    /**
     * Read on every bind and count. The fragment passes in the same list it later mutates, so this
     * reference is shared with the caller.
     */
    private List<ECGInfo> ecgInfoList;

    public ECGAdapter(Context mContext, List<ECGInfo> ecgInfoList, OnListItemClickMessageListener mOnItemClickListener) {
        this.context = mContext;
        this.ecgInfoList = ecgInfoList;

        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ECGAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // attaching it, since RecyclerView attaches rows itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_ecg, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // One listener serves all rows. The position is resolved at click time rather than fixed
        // at bind, so it stays correct after items move.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ECGInfo data = ecgInfoList.get(position);
        holder.tv_ecg_name.setText(data.getChkParamName());

        // A blank appDate shows as an empty string. Any other value is reformatted by DateUtils to
        // the yyyy-MM-dd pattern.
        String date = StringUtils.isBlank(data.getAppDate()) ? "" : DateUtils.getFormatDateString("yyyy-MM-dd", data.getAppDate());
        holder.tv_apply_date.setText(date);
        // appDoc, chkResultState and reportUser go to setText as received, with no blank check.
        holder.tv_apply_doctor.setText(data.getAppDoc());
        holder.tv_report_status.setText(data.getChkResultState());

        holder.tv_report_doctor.setText(data.getReportUser());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size becomes the row count directly.
        return ecgInfoList.size();
    }


    @Override
    public void onClick(View v) {
        RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        RecyclerView.ViewHolder viewHolder = rv.findContainingViewHolder(v);
        // getAdapterPosition returns NO_POSITION while a layout is pending, for example just after
        // notifyDataSetChanged. Such clicks are dropped below.
        int rootPosition = viewHolder.getAdapterPosition();

        if (rootPosition != RecyclerView.NO_POSITION) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(rootPosition);

            }
        }
    }

    /**
     * The passed list replaces the current one. notifyDataSetChanged then rebinds every visible
     * row rather than animating single changes.
     */
    public void update(List<ECGInfo> list) {
        ecgInfoList = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ecg_name;
        TextView tv_apply_date;
        TextView tv_apply_doctor;
        TextView tv_report_status;
        TextView tv_report_doctor;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_ecg_name = itemView.findViewById(R.id.tv_ecg_name);
            tv_apply_date = itemView.findViewById(R.id.tv_apply_date);
            tv_apply_doctor = itemView.findViewById(R.id.tv_apply_doctor);
            tv_report_status = itemView.findViewById(R.id.tv_report_status);
            tv_report_doctor = itemView.findViewById(R.id.tv_report_doctor);

        }
    }

    /**
     * position is the adapter position of the clicked row, which is also its index in the list the
     * adapter holds.
     */
    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }
}
