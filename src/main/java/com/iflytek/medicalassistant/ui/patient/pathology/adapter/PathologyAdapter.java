/*
 * Shows a list of PathologyInfo records as rows inflated from item_pathology. Each row has the
 * pathology number behind a fixed label, the report date as yyyy-MM-dd, the unit, the department
 * and the clinical diagnosis. The adapter itself is the click listener of every row: onClick maps
 * the tapped view back to its adapter position and hands it to the listener given at construction.
 * The list is kept by reference, and update swaps it and redraws every row.
 */
package com.iflytek.medicalassistant.ui.patient.pathology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.patient.pathology.bean.PathologyInfo;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class PathologyAdapter extends RecyclerView.Adapter<PathologyAdapter.MyViewHolder> implements View.OnClickListener {

	private Context context;
	/**
	 * Kept by reference, so changes the caller makes to the same list appear after update or
	 * another notify call; it must not be null, since getItemCount reads its size.
	 */
	private List<PathologyInfo> pathologyInfoList;
	private OnListItemClickMessageListener onListItemClickMessageListener;

	public interface OnListItemClickMessageListener{
		void onItemClicked(int position);
	}

	public PathologyAdapter(Context context, List<PathologyInfo> pathologyInfoList, OnListItemClickMessageListener onListItemClickMessageListener) {
		this.context = context;
		this.pathologyInfoList = pathologyInfoList;
		this.onListItemClickMessageListener = onListItemClickMessageListener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_pathology, parent, false);
		MyViewHolder vh = new MyViewHolder(v);
		// One listener serves all rows, and the position is worked out at click time rather than
		// fixed here, so it stays right after rows are recycled.
		vh.itemView.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		PathologyInfo data = pathologyInfoList.get(position);
		holder.tv_pathology_id.setText("病理号：" + data.getPathyId());
		holder.tv_report_date.setText(DateUtils.getFormatDateString("yyyy-MM-dd", data.getRptDate()));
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
		final RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
		final RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
		// NO_POSITION comes back while the row is being removed or the data has changed and layout
		// has not run yet; such clicks are dropped.
		final int rootPosition = vh.getAdapterPosition();
		if (rootPosition != RecyclerView.NO_POSITION && onListItemClickMessageListener != null) {
			onListItemClickMessageListener.onItemClicked(rootPosition);
		}
	}

	public void update(List<PathologyInfo> list){
		this.pathologyInfoList = list;
		// notifyDataSetChanged rebinds every visible row, even when the same list object is passed
		// back in.
		this.notifyDataSetChanged();
	}

	class MyViewHolder extends RecyclerView.ViewHolder{

		TextView tv_pathology_id, tv_report_date, tv_send_unit, tv_send_department, tv_diagnose;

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
