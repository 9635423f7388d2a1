/*
 * Lists a patient's operations with name and date in a list that can collapse. In the default
 * collapsed mode only the first operation is shown, and updateLayout with the expand flag shows
 * all of them. update replaces the data, and both calls redraw the whole list.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_patient.bean.OptionInfo;
import com.iflytek.medicalassistant.p_patient.fragment.PatientInfosFragment;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.List;

public class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.MyViewHolder> {
    private Context context;
    private List<OptionInfo> optionInfoList;

    /**
     * Starts collapsed, so a new adapter shows one row until updateLayout passes the expand flag.
     */
    private String layoutFlag = PatientInfosFragment.ADAPTER_HIDE;

    public OperationAdapter(Context context, List<OptionInfo> optionInfoList) {
        this.context = context;
        this.optionInfoList = optionInfoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_patient_info_operation, null);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OptionInfo optionInfo = optionInfoList.get(position);
        holder.tv_option_name.setText(optionInfo.getOperaName());
        holder.tv_option_date.setText(CommUtil.dateStringSecondFilter(optionInfo.getOperaDate()));

        // Only the first row shows the line view, so it appears once, at the head of the list, in
        // either mode.
        if (position == 0) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 in both modes. A non-empty list gives its full size when expanded
        // and 1 when collapsed, so four operations show 4 or 1.
        if (optionInfoList.size() != 0) {
            if (StringUtils.isEquals(layoutFlag, PatientInfosFragment.ADAPTER_EXPAND)) {
                return optionInfoList.size();
            } else {
                return 1;
            }
        } else {
            return optionInfoList.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option_name, tv_option_date;
        View line;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_option_name = itemView.findViewById(R.id.tv_option_name);
            tv_option_date = itemView.findViewById(R.id.tv_option_date);
            line = itemView.findViewById(R.id.view_left_top_line);
        }
    }

    public void update(List<OptionInfo> optionInfoList) {
        this.optionInfoList = optionInfoList;
        notifyDataSetChanged();
    }

    /**
     * Any flag other than the expand constant collapses the list to a single row.
     */
    public void updateLayout(String layFlag) {
        layoutFlag = layFlag;
        notifyDataSetChanged();
    }
}
