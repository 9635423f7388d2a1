/*
 * Shows patients as rows with a bed number and a name, and tracks one highlighted row by its index
 * in selectPos. A tap on a different row stores that row's position, rebinds every row so the
 * highlight moves, and then reports the position to the optional listener. updatePos lets the
 * caller swap both the list and the highlighted index without firing that callback. Rows whose
 * hosFlag equals "1" also show outText and draw their text in gray.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.domain.PatientInfo;

import java.util.List;

public class PatientSelectAdapter extends RecyclerView.Adapter<PatientSelectAdapter.MyViewHolder> {

    /**
     * Set in onCreateViewHolder, which RecyclerView calls before any bind; onBindViewHolder needs
     * it to look up colours.
     */
    private Context mContext;
    private List<PatientInfo> mPatientInfos;
    /**
     * Index of the highlighted row. A value that matches no position, such as -1, highlights
     * nothing.
     */
    private int selectPos;
    /**
     * May stay null; a tap then only moves the highlight.
     */
    private OnPatientSelectListener mOnPatientSelectListener;

    public PatientSelectAdapter(List<PatientInfo> pataintInfos,int selectPos) {
        this.mPatientInfos = pataintInfos;
        this.selectPos = selectPos;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        this.mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_select,parent,false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        // A bed number of 12 is shown as 12床.
        holder.bedNum.setText(mPatientInfos.get(position).getHosBedNum() + "床");
        holder.patientName.setText(mPatientInfos.get(position).getPatName());
        // Set in both branches so that a recycled row drops an earlier highlight.
        if (position == selectPos) {
            holder.itemLayout.setSelected(true);
        }else {
            holder.itemLayout.setSelected(false);
        }

        // Both branches set the visibility and both colours, so a recycled row never keeps the
        // gray look of the row it showed before.
        if (StringUtils.isEquals(mPatientInfos.get(position).getHosFlag(),"1")) {
            holder.outText.setVisibility(View.VISIBLE);
            holder.bedNum.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
            holder.patientName.setTextColor(mContext.getResources().getColor(R.color.comm_thi_gray));
        }else {
            holder.outText.setVisibility(View.GONE);
            holder.bedNum.setTextColor(mContext.getResources().getColor(R.color.text_black));
            holder.patientName.setTextColor(mContext.getResources().getColor(R.color.text_black));
        }
        // Each bind installs a fresh listener that holds this bind's position, replacing the one
        // left on a recycled row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already highlighted neither redraws the list nor calls
                // the listener.
                if (selectPos != position){
                    selectPos = position;
                    notifyDataSetChanged();
                    if (null != mOnPatientSelectListener){
                        // Called after selectPos is updated and the redraw is requested, so the
                        // listener sees the new highlight in place.
                        mOnPatientSelectListener.patientSelect(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPatientInfos.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bedNum,patientName,outText;
        LinearLayout itemLayout;
        public MyViewHolder(View view) {
            super(view);
            bedNum = (TextView) view.findViewById(R.id.tv_patient_select_bed);
            patientName = (TextView) view.findViewById(R.id.tv_patient_select_name);
            itemLayout = (LinearLayout) view.findViewById(R.id.ll_patient_select_layout);
            outText = (TextView) view.findViewById(R.id.tv_patient_select_out);
        }
    }

    /**
     * Replaces the list and the index together and redraws; the listener is not notified.
     */
    public void updatePos(int selectPos,List<PatientInfo> patientInfos) {
        this.selectPos = selectPos;
        this.mPatientInfos = patientInfos;
        notifyDataSetChanged();
    }

    public void setOnPatientSelectListener(OnPatientSelectListener listener) {
        this.mOnPatientSelectListener = listener;
    }

    public interface OnPatientSelectListener {
        void patientSelect(int pos);
    }
}
