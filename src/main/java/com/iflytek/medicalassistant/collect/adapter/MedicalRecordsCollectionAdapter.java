/*
 * RecyclerView adapter that shows one row per collected patient record and reports row taps by
 * position. The caller's list is held by reference and swapped through update, which redraws all
 * rows. Each bind fills the name, age, department, diagnosis and admission time, picks a sex icon,
 * and tags the clickable area with its position. A tap hands that tag and the view to the listener
 * set through setOnItemClickListener.
 */
package com.iflytek.medicalassistant.collect.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.domain.PatientInfo;
import com.iflytek.medicalassistant.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MedicalRecordsCollectionAdapter extends RecyclerView.Adapter<MedicalRecordsCollectionAdapter.ViewHolder> {

    private Context context;
    /**
     * Replaced by the list passed to the constructor, so the adapter reads the caller's list
     * rather than a copy.
     */
    private List<PatientInfo> patientInfos = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout skipTo;
        private TextView patientName;
        private TextView patientAge;
        private TextView deptName ;
        private TextView admitHospitalDate;
        private TextView diagnose;

        public ViewHolder(View itemView) {
            super(itemView);
            skipTo = (LinearLayout) itemView.findViewById(R.id.skip_to);
            patientName = (TextView) itemView.findViewById(R.id.patient_name);
            patientAge = (TextView) itemView.findViewById(R.id.patient_age);
            admitHospitalDate = (TextView) itemView.findViewById(R.id.admit_hospital_date);
            diagnose = (TextView) itemView.findViewById(R.id.tv_diagnose);
            deptName = (TextView) itemView.findViewById(R.id.included_department);
        }
    }

    public MedicalRecordsCollectionAdapter(Context mContext, List<PatientInfo> datas) {
        this.context = mContext;
        this.patientInfos = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, as RecyclerView requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_medical_record, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PatientInfo info = patientInfos.get(position);
        // Both icons are loaded on every bind; bounds must be set because setCompoundDrawables
        // draws nothing without them.
        Drawable female = context.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable male = context.getResources().getDrawable(R.mipmap.item_patient_sex_male);
        female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
        male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
        holder.patientName.setText(info.getPatName());
        // The birth value is shown inside parentheses in the age field, with the sex icon on its
        // right.
        holder.patientAge.setText("("+info.getPatBirth()+")");
        holder.deptName.setText(info.getDptName());
        // Only an exact match with the male label gets the male icon; any other value, including
        // null, gets the female icon.
        if (StringUtils.isEquals(info.getPatSex(), "男")){
            holder.patientAge.setCompoundDrawables(null, null, male, null);
        }else {
            holder.patientAge.setCompoundDrawables(null, null, female, null);
        }
        holder.admitHospitalDate.setText(getTimeNoSec(info.getPatHosDateIn()));
        holder.diagnose.setText(info.getDiagnosis());
        // The position at bind time is stored as a tag and read back on click, so the listener
        // gets the index of the row that was tapped.
        holder.skipTo.setTag(position);
        holder.skipTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v,(int)v.getTag());
            }
        });

    }

    // Drops the seconds; an unparsable value is returned unchanged
    private String getTimeNoSec(String ISO){
        if (ISO == null) {
            return ISO;
        }
        // The input must begin with the full seconds pattern; a value such as one ending 08:30:45
        // comes back ending 08:30, while a value without seconds fails to parse.
        SimpleDateFormat secondsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat minutesFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = secondsFormat.parse(ISO);
            return minutesFormat.format(date);
        } catch (ParseException e) {
            Log.e("time trans failed",e.getMessage());
            return ISO;
        }
    }
    /**
     * Swaps in the new list reference and redraws every row rather than diffing.
     */
    public void update(List<PatientInfo> datas) {
        patientInfos = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list was set last.
        return patientInfos.size();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int pos);
    }

}
