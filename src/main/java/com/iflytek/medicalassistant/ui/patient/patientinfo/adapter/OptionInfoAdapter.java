/*
 * Lists a patient's operations in a RecyclerView, one card per record. Each card shows the
 * operation name, surgeon, first and second assistant, hocus doctor, hocus ways and operation
 * date. Each bind copies these fields from the OptionInfo at that position into the holder's
 * views. update replaces the whole list and redraws every card.
 */
package com.iflytek.medicalassistant.ui.patient.patientinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

public class OptionInfoAdapter extends RecyclerView.Adapter<OptionInfoAdapter.MyViewHolder> {

    private Context context;
    private List<OptionInfo> optionInfoList;

    public OptionInfoAdapter(Context context, List<OptionInfo> optionInfoList) {
        this.context = context;
        this.optionInfoList = optionInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached, so the RecyclerView can size and
        // attach it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_option_info_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field is set on every bind, so a recycled card never keeps text from the record it
        // showed before.
        final OptionInfo data = optionInfoList.get(position);
        holder.tv_option_name.setText(data.getOperaName());
        holder.tv_option_doctor_name.setText(data.getOperaDoc());
        holder.tv_first_assistant.setText(data.getFirstAssistant());
        holder.tv_second_assistant.setText(data.getSecondAssistant());
        holder.tv_hocus_doctor.setText(data.getAnesthesiaDoc());
        holder.tv_hocus_ways.setText(data.getOperaAnaType());

        // Only the date passes through CommUtil.dateStringSecondFilter; every other field is shown
        // as received.
        String operaDate = CommUtil.dateStringSecondFilter(data.getOperaDate());
        holder.tv_option_date.setText(operaDate);
    }

    @Override
    public int getItemCount() {
        return optionInfoList.size();
    }

    public void update(List<OptionInfo> list) {
        // The given list becomes the backing list by reference, and getItemCount reads its size on
        // each call.
        optionInfoList = list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option_name;
        TextView tv_option_doctor_name;
        TextView tv_first_assistant;
        TextView tv_second_assistant;
        TextView tv_hocus_doctor;
        TextView tv_hocus_ways;
        TextView tv_option_date;

        /**
         * Views are looked up once per holder, so binding only has to set text.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_option_name = (TextView) itemView.findViewById(R.id.tv_option_name);
            tv_option_doctor_name = (TextView) itemView.findViewById(R.id.tv_option_doctor_name);
            tv_first_assistant = (TextView) itemView.findViewById(R.id.tv_first_assistant);
            tv_second_assistant = (TextView) itemView.findViewById(R.id.tv_second_assistant);
            tv_hocus_doctor = (TextView) itemView.findViewById(R.id.tv_hocus_doctor);
            tv_hocus_ways = (TextView) itemView.findViewById(R.id.tv_hocus_ways);
            tv_option_date = (TextView) itemView.findViewById(R.id.tv_option_date);
        }
    }

}
