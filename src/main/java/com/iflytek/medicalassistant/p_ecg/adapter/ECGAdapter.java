/*
 * Lists ECG requests, one row per ECGInfo, with name, request date, requesting doctor, report
 * state and reporting doctor. The report-state style depends on the patient's history flag, read
 * once from the cache. Each row's click is resolved to its current adapter position and passed to
 * the listener, and update swaps in a new list with a full refresh.
 */
package com.iflytek.medicalassistant.p_ecg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.data.cache.CacheUtil;
import com.iflytek.medicalassistant.p_ecg.bean.ECGInfo;
import com.iflytek.medicalassistant.util.DateUtils;

import java.util.List;

/**
 * 心电图预览数据适配器
 */

public class ECGAdapter extends RecyclerView.Adapter<ECGAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ECGInfo> ecgInfoList;
    private String mHistoryFlag;

    /**
     *  声明 点击事件监听接口
     */
    public interface OnListItemClickMessageListener {
        void onItemClicked(int position);
    }

    // 当前条目的点击事件监听
    private OnListItemClickMessageListener mOnItemClickListener;


    public ECGAdapter(Context context, List<ECGInfo> ecgInfoList,
                      OnListItemClickMessageListener listener) {
        this.context = context;
        this.ecgInfoList = ecgInfoList;
        this.mOnItemClickListener = listener;

        // 判断历史就诊区分标识
        mHistoryFlag = CacheUtil.getInstance().getPatientInfo().getHistoryFlag();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_ecg_name;               // 心电名称
        TextView tv_apply_date;             // 申请日期
        TextView tv_apply_doctor;           // 申请医生
        TextView tv_report_status;          // 报告状态
        TextView tv_report_doctor;          // 报告医生

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_ecg_name = itemView.findViewById(R.id.tv_ecg_name);
            tv_apply_date = itemView.findViewById(R.id.tv_apply_date);
            tv_apply_doctor = itemView.findViewById(R.id.tv_apply_doctor);
            tv_report_status = itemView.findViewById(R.id.tv_report_status);
            tv_report_doctor = itemView.findViewById(R.id.tv_report_doctor);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ecg, parent, false);
        MyViewHolder mvh = new MyViewHolder(view);

        // 设置当前条目的点击事件监听
        view.setOnClickListener(this);

        return mvh;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ECGInfo info = ecgInfoList.get(position);

        // 心电名称
        holder.tv_ecg_name.setText(info.getChkParamName());

        // 申请日期
        String appDate = "";
        // A blank date shows empty text instead of being passed to the formatter.
        if (!StringUtils.isBlank(info.getAppDate())) {
            appDate = DateUtils.getFormatDateString("yyyy-MM-dd", info.getAppDate());
        }
        holder.tv_apply_date.setText(appDate);

        // 申请医生
        holder.tv_apply_doctor.setText("申请医生: " + info.getAppDoc());

        // 报告状态
        holder.tv_report_status.setText(info.getChkResultState());
        // Flag "1" gives the gray history style; any other value, null included, gives the blue
        // style.
        if (StringUtils.isEquals(mHistoryFlag, "1")) {
            holder.tv_report_status.setBackground(context.getResources().getDrawable(R.drawable.bg_order_tag_gray_rect));
            holder.tv_report_status.setTextColor(context.getResources().getColor(R.color.history_patient_color));
        } else {
            holder.tv_report_status.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_rect_summary));
            holder.tv_report_status.setTextColor(context.getResources().getColor(R.color.conversation_blue_text_color));
        }

        // 报告医生
        holder.tv_report_doctor.setText("报告医生: " + info.getReportUser());
    }


    @Override
    public int getItemCount() {
        return ecgInfoList.size();
    }


    /*
     * =========================================点击事件=======================================
     */

    @Override
    public void onClick(View v) {
        int adapterPosition = RecyclerViewAdapterUtils.getParentRecyclerView(v)
                .findContainingViewHolder(v).getAdapterPosition();
        // A row being removed or not yet laid out has no position, so the click is ignored.
        if (adapterPosition == RecyclerView.NO_POSITION)
            return;

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClicked(adapterPosition);
        }
    }



    /**
     *  更新当前心电图列表数据
     */
    public void update(List<ECGInfo> infoList) {
        // Keeps the caller's list instead of copying it, so later changes to that list show after
        // the next notify.
        ecgInfoList = infoList;
        notifyDataSetChanged();
    }
}
