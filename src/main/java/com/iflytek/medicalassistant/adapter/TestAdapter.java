/*
 * Shows test requests as RecyclerView rows with title, apply date, applying doctor, report status
 * and performing department, and reports row taps to a listener. The adapter itself is every row's
 * click listener. onClick finds the tapped row's holder through its parent RecyclerView and passes
 * its adapter position on.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_test.bean.TestItem;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    private List<TestItem> testItemList;
    private OnListItemClickMessageListener mOnItemClickListener;

    public TestAdapter(Context context, List<TestItem> inpatientList, OnListItemClickMessageListener listener) {
        this.context = context;
        this.testItemList = inpatientList;
        this.mOnItemClickListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_check, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // One listener instance serves all rows, so the position is looked up at click time rather
        // than stored per row.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TestItem data = testItemList.get(position);
        holder.tv_check_name.setText(data.getTitle());
        // A blank apply date shows as an empty value after the label; otherwise DateUtils
        // reformats it to year-month-day.
        String appDate = StringUtils.isBlank(data.getAppDate()) ? "" : DateUtils.getFormatDateString("yyyy-MM-dd", data.getAppDate());
        holder.tv_apply_date.setText("申请日期：" + appDate);
        holder.tv_apply_doctor.setText("申请医生：" + data.getAppDoc());
        holder.tv_report_status.setText(data.getRsState());
        // The view with id tv_report_doctor carries the department label and value.
        holder.tv_report_doctor.setText("执行科室：" + data.getPermDpt());
    }

    @Override
    public int getItemCount() {
        return testItemList.size();
    }

    /**
     * Holds the five text views, looked up once when the row is created, so binding does no view
     * lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_check_name;
        private TextView tv_apply_date;
        private TextView tv_apply_doctor;
        private TextView tv_report_status;
        private TextView tv_report_doctor;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_check_name = (TextView) itemView.findViewById(R.id.tv_check_name);
            tv_apply_date = (TextView) itemView.findViewById(R.id.tv_apply_date);
            tv_apply_doctor = (TextView) itemView.findViewById(R.id.tv_apply_doctor);
            tv_report_status = (TextView) itemView.findViewById(R.id.tv_report_status);
            tv_report_doctor = (TextView) itemView.findViewById(R.id.tv_report_doctor);
        }
    }

    @Override
    public void onClick(View v) {
        RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(v);
        RecyclerView.ViewHolder vh = rv.findContainingViewHolder(v);
        // NO_POSITION comes back when the row has no current adapter position, for example while a
        // data change is waiting for layout; such taps are dropped.
        int rootPosition = vh.getAdapterPosition();
        if (rootPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The listener may be null, in which case taps are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(rootPosition);
        }
    }

    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }

    /**
     * Swaps the list reference without copying and redraws every row.
     */
    public void update(List<TestItem> list) {
        testItemList = list;
        notifyDataSetChanged();
    }
}
