/*
 * Shows each OptionInfo in a RecyclerView as a row of seven text fields, among them two
 * assistants, an anesthesia doctor and a date. Rows are inflated from one layout in
 * onCreateViewHolder and filled in onBindViewHolder. update replaces the list and redraws every
 * row.
 */
package com.iflytek.medicalassistant.adapter;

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
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_option_info_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, so this get is within
        // range.
        OptionInfo data = optionInfoList.get(position);
        holder.tv_option_name.setText(data.getOperaName());
        holder.tv_option_doctor_name.setText(data.getOperaDoc());
        holder.tv_first_assistant.setText(data.getFirstAssistant());
        holder.tv_second_assistant.setText(data.getSecondAssistant());
        holder.tv_hocus_doctor.setText(data.getAnesthesiaDoc());
        holder.tv_hocus_ways.setText(data.getOperaAnaType());
        // Only the date is passed through CommUtil.dateStringSecondFilter before display; every
        // other field is shown as its getter returns it.
        holder.tv_option_date.setText(CommUtil.dateStringSecondFilter(data.getOperaDate()));

    }

    @Override
    public int getItemCount() {
        return optionInfoList.size();
    }

    /**
     * Keeps the given list reference. It must not be null, because getItemCount calls size on it.
     */
    public void update(List<OptionInfo> list) {
        optionInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the seven text views once per created view, so binding does only setText calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option_name;
        TextView tv_option_doctor_name;
        TextView tv_first_assistant;
        TextView tv_second_assistant;
        TextView tv_hocus_doctor;
        TextView tv_hocus_ways;
        TextView tv_option_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_option_name = itemView.findViewById(R.id.tv_option_name);
            tv_option_doctor_name = itemView.findViewById(R.id.tv_option_doctor_name);
            tv_first_assistant = itemView.findViewById(R.id.tv_first_assistant);
            tv_second_assistant = itemView.findViewById(R.id.tv_second_assistant);
            tv_hocus_doctor = itemView.findViewById(R.id.tv_hocus_doctor);
            tv_hocus_ways = itemView.findViewById(R.id.tv_hocus_ways);
            tv_option_date = itemView.findViewById(R.id.tv_option_date);
        }
    }
}
