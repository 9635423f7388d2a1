/*
 * Fills a ranking list of exactly twenty rows with only a rank indicator: medal images for the top
 * three positions and a two-digit rank number for every row below them. No ranking data is bound.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

public class DoctorRankingAdapter extends RecyclerView.Adapter<DoctorRankingAdapter.MyViewHolder> {
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rangking_doctor, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Every branch sets the visibility of both the image and the text, so a recycled holder
        // never keeps the indicator from its previous position.
        if(position == 0) {
            holder.numberImg.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.numberImg.setBackgroundResource(R.mipmap.icon_operation_count_first);
        } else if(position == 1) {
            holder.numberImg.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.numberImg.setBackgroundResource(R.mipmap.icon_operation_count_second);
        } else if(position == 2) {
            holder.numberImg.setVisibility(View.VISIBLE);
            holder.numberText.setVisibility(View.GONE);
            holder.numberImg.setBackgroundResource(R.mipmap.icon_operation_count_third);
        } else {
            holder.numberImg.setVisibility(View.GONE);
            holder.numberText.setVisibility(View.VISIBLE);
            String strValue = "";
            // Pads the one-based rank to two digits: position 5 shows "06" and position 12 shows "13".
            if(position < 9) {
                strValue = "0" + (position + 1);
            }  else {
                strValue = "" + (position + 1);
            }
            holder.numberText.setText(strValue);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 20 and does not depend on any data.
        return 20;
    }

    /**
     * Holds the two rank views: the medal image and the number text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView numberImg;
        TextView numberText;
        public MyViewHolder(View itemView) {
            super(itemView);
            numberImg = itemView.findViewById(R.id.iv_ranking_doctor_number);
            numberText = itemView.findViewById(R.id.tv_ranking_doctor_number);
        }
    }
}
