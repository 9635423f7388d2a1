/*
 * Binds consultation invitations to rows of a RecyclerView list. Each row shows bed, name, age
 * with a sex icon, consultation time and requesting department, plus a confirmed or waiting badge
 * and an urgent tag. Row clicks are passed on by position to the listener set through
 * SetMyOnItemClickListener. update swaps in a whole new list and redraws every row.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.app.MedicalApplication;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;

import java.util.List;

/**
 * 被邀申请列表的适配器
 */
public class BeInvitedListAdapter extends RecyclerView.Adapter<BeInvitedListAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so it must not be
     * null.
     */
    private List<ConsultationInviteInfo> list;
    private MyOnItemClickListener mOnItemClickListener;
    private MedicalApplication mMedicalApplication;

    public BeInvitedListAdapter(Context context, List<ConsultationInviteInfo> list) {
        this.mContext = context;
        this.list = list;
        mMedicalApplication = (MedicalApplication) context.getApplicationContext();
    }

    @Override
    public BeInvitedListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_consultation_beinvited,
                parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(BeInvitedListAdapter.MyViewHolder holder, final int position) {

        //点击事件
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.myItemClick(v, position);
                }
            }
        });
        // A checkedId containing "01" anywhere counts as confirmed, so "0102" also gets the
        // confirmed badge; any other value shows the waiting badge.
        if (!list.get(position).getCheckedId().contains("01")) {
            holder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_waiting_confirm_new);
        } else {
            holder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_confirm_new);
        }

        // The urgent tag shows only for a type equal to 急; every other value hides it, which also
        // clears the tag on a reused row.
        if (StringUtils.isEquals(list.get(position).getConsultationType(), "急")) {
            holder.type.setVisibility(View.VISIBLE);
        } else {
            holder.type.setVisibility(View.GONE);
        }

        // Both icons are loaded on every bind and given bounds from their minimum size, because
        // setCompoundDrawables draws a drawable using the bounds it already has.
        Drawable female = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable male = mContext.getResources().getDrawable(R.mipmap.item_patient_sex_male);

        female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
        male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());

        // Only 男 gets the male icon and bed background; every other value gets the female ones.
        if (StringUtils.isEquals(list.get(position).getPatSex(), "男")) {
            holder.age.setCompoundDrawables(null, null, male, null);
            holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));
        } else {
            holder.age.setCompoundDrawables(null, null, female, null);
            holder.bedNumber.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
        }
        // Bed 12 shows as 12床; the name gets a leading space and the age is shown in parentheses.
        holder.bedNumber.setText(list.get(position).getHosBedNum() + "床");
        holder.name.setText(" " + list.get(position).getPatName());
        holder.age.setText("(" + list.get(position).getAge() + ")");
        holder.consultationTime.setText("会诊时间：" + list.get(position).getConsultationTime());
        holder.inviteDpt.setText("申请科室：" + list.get(position).getConsultationAddress());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView confirmImage;
        TextView bedNumber;
        TextView type;
        TextView name;
        TextView age;
        TextView consultationTime;
        TextView inviteDpt;
        LinearLayout rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            confirmImage = (ImageView) itemView.findViewById(R.id.iv_consultation_confirm);
            bedNumber = (TextView) itemView.findViewById(R.id.tv_patient_bednumber);
            type = (TextView) itemView.findViewById(R.id.iv_consul_patient_type);
            name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            age = (TextView) itemView.findViewById(R.id.tv_patient_age);
            consultationTime = (TextView) itemView.findViewById(R.id.tv_consultation_time);
            inviteDpt = (TextView) itemView.findViewById(R.id.tv_invite_dpt);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view_be_invited);
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows.
     */
    public void update(List<ConsultationInviteInfo> changedList) {
        this.list = changedList;
        notifyDataSetChanged();
    }

    public interface MyOnItemClickListener {
        void myItemClick(View view, int postion);
    }

    /**
     * Passing null stops row clicks from being reported, since the bound listener checks for null
     * first.
     */
    public void SetMyOnItemClickListener(MyOnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
