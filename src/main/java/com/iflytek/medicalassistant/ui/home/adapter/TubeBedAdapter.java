/*
 * Shows beds as cells with the bed number plus "床", the main doctor, and a selected state taken
 * from attState, where "1" means selected. Occupied beds, where beused is "1", show the doctor;
 * other beds show the empty label instead. Tapping a cell flips attState between "1" and "0" on
 * the list item itself and redraws every cell, so the caller's list holds the selection. Item ids
 * are simply positions.
 */
package com.iflytek.medicalassistant.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.home.bean.TubeBedBean;
import com.iflytek.medicalassistant.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TubeBedAdapter extends RecyclerView.Adapter<TubeBedAdapter.MyViewHolder> {

    private List<TubeBedBean> mBeanList = new ArrayList<>();
    private Context mContext;

    public TubeBedAdapter(List<TubeBedBean> beanList, Context context) {
        // RecyclerView throws IllegalStateException if stable ids are set after an observer is
        // registered, so this is done in the constructor.
        setHasStableIds(true);
        mBeanList = beanList;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_tube_bed, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // For example, bedNum 12 is shown as "12床".
        holder.mNumText.setText(mBeanList.get(position).getBedNum() + "床");
        holder.doctor.setText(mBeanList.get(position).getMainDoc());
        // Selected exactly when attState is "1".
        holder.tubeLayout.setSelected((StringUtils.isEquals(mBeanList.get(position).getAttState(), "1")));
        // Occupied only when beused matches "1" through isqEquals.
        if (StringUtils.isqEquals(mBeanList.get(position).getBeused(), "1")) {
            holder.emptyText.setVisibility(View.GONE);
            holder.doctor.setVisibility(View.VISIBLE);
        } else {
            holder.emptyText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the doctor view's space in the layout.
            holder.doctor.setVisibility(View.INVISIBLE);
        }
        holder.tubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1", including null or "0", becomes "1" on tap.
                if (StringUtils.isEquals(mBeanList.get(position).getAttState(), "1")) {
                    mBeanList.get(position).setAttState("0");
                } else {
                    mBeanList.get(position).setAttState("1");
                }
                // Redraws every cell, not only the tapped one.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBeanList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mNumText;
        TextView doctor;
        LinearLayout tubeLayout;
        FrameLayout doctorLayout;
        TextView emptyText;

        public MyViewHolder(View itemView) {
            super(itemView);
            mNumText = (TextView) itemView.findViewById(R.id.tv_bed_tube_num);
            doctor = (TextView) itemView.findViewById(R.id.tv_bed_tube_doctor);
            tubeLayout = (LinearLayout) itemView.findViewById(R.id.ll_bed_tube_layout);
            doctorLayout = (FrameLayout) itemView.findViewById(R.id.fl_tube_bed_doctor);
            emptyText = (TextView) itemView.findViewById(R.id.tv_bed_tube_empty);
        }
    }

    /**
     * 更新adapter数据源
     *
     * @param beanList 新的数据源
     */
    public void updateList(List<TubeBedBean> beanList) {
        // Keeps the caller's list by reference and redraws everything.
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // An id is the position, so it stays with an item only while the list order is unchanged.
        return position;
    }
}
