/*
 * Shows recommended diagnoses as rows that pair a diagnosis name with a progress bar whose fill
 * reflects the recommendation score. The list is held by reference, and update replaces it
 * wholesale and redraws.
 */
package com.iflytek.medicalassistant.p_patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.p_patient.bean.RecommendInfo;

import java.util.List;

public class DiagnosisRecommendAdapter extends RecyclerView.Adapter<DiagnosisRecommendAdapter.MyViewHolder>{

    private Context context;
    private List<RecommendInfo> recommendList;

    public DiagnosisRecommendAdapter(Context context, List<RecommendInfo> recommendList) {
        this.context = context;
        this.recommendList = recommendList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_patient_recommend_diagnosis, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mIllnessName.setText(recommendList.get(position).getDiagnoseName());
        // The score arrives as text and is parsed to a float for each bind.
        Float score = Float.valueOf(StringUtils.nullStrToEmpty(recommendList.get(position).getScore()));
        // The score is scaled by 100 and truncated toward zero before it becomes the bar's
        // progress, so 0.857 gives 85 and 0.5 gives 50.
        int result = (int)(score * 100);
        holder.mRecommendSize.setProgress(result);
    }

    @Override
    public int getItemCount() {
        // The row count is the full list size, with no cap or collapsed mode.
        return recommendList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView mIllnessName;
        ProgressBar mRecommendSize;
        View whiteLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            mIllnessName = itemView.findViewById(R.id.tv_recommend_name);
            mRecommendSize = itemView.findViewById(R.id.pb_recommend_progress);
            whiteLayout = itemView.findViewById(R.id.view_white);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void update(List<RecommendInfo> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }
}
