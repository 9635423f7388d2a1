/*
 * Lists patients for ward rounds, each row showing bed, name, sex, age, main doctor and a
 * new-admission marker. Long bed numbers and names are shortened to fit the row. Clicks are
 * forwarded with the bound position, and updateList replaces the data and redraws all rows.
 */
package com.iflytek.medicalassistant.rounds2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.PatientInfo;

import java.util.List;

public class WardRoundPatientAdapter extends RecyclerView.Adapter<WardRoundPatientAdapter.MyViewHolder> {

    private List<PatientInfo> mPatientInfos;
    private MyOnItemClickListener mOnItemClickListener;

    public WardRoundPatientAdapter(List<PatientInfo> patientInfos){
        this.mPatientInfos = patientInfos;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_ward_round, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        PatientInfo patientInfo = mPatientInfos.get(position);
        // A bed number longer than 6 characters keeps its first 6 plus "..", so "A1234567" becomes
        // "A12345.."; names longer than 4 characters keep their first 4 plus "..".
        String bedNum = patientInfo.getHosBedNum().length() > 6 ? patientInfo.getHosBedNum().substring(0, 6) + ".." : patientInfo.getHosBedNum();
        String patientName = patientInfo.getPatName().length() > 4 ? patientInfo.getPatName().substring(0, 4) + ".." : patientInfo.getPatName();
        // "床" (bed) is appended to the possibly shortened bed number.
        holder.bed.setText(bedNum + "床");
        holder.age.setText(patientInfo.getAge());
        holder.sex.setText(patientInfo.getPatSex());
        holder.doctor.setText(patientInfo.getMainDoc());
        holder.patName.setText(patientName);

        // The new-admission marker shows only when isNewIn equals "1"; any other value hides it,
        // which also clears it on recycled rows.
        if (StringUtils.isEquals(patientInfo.getIsNewIn(), "1")) {
            holder.newIn.setVisibility(View.VISIBLE);
        } else {
            holder.newIn.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Position captured at bind time; updateList rebinds every row, so it stays
                    // current after a full replace.
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPatientInfos.size();
    }

    class MyViewHolder extends  RecyclerView.ViewHolder{
        TextView bed;
        TextView newIn;
        TextView patName;
        TextView sex;
        TextView age;
        TextView doctor;

        public MyViewHolder(View view){
            super(view);
            bed = (TextView)view.findViewById(R.id.tv_round_patient_bed);
            newIn = (TextView)view.findViewById(R.id.tv_round_patient_newin);
            patName = (TextView)view.findViewById(R.id.tv_round_patient_name);
            sex = (TextView)view.findViewById(R.id.tv_round_patient_sex);
            age = (TextView)view.findViewById(R.id.tv_round_patient_age);
            doctor = (TextView)view.findViewById(R.id.tv_round_patient_doctor);
        }
    }

    /**
     * Keeps the caller's list itself and redraws every row.
     */
    public void updateList(List<PatientInfo> patientInfos) {
        mPatientInfos = patientInfos;
        notifyDataSetChanged();
    }

    public void SetMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener){
        this.mOnItemClickListener = myOnItemClickListener;
    }

    public interface MyOnItemClickListener{
        void myItemClick(View view, int position);
    }

}
