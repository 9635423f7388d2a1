/*
 * Fills the rows of the list of consultations the user has been invited to. getLayoutResId names
 * the row layout, and convert takes one ConsultationInviteInfo and wraps the row's view in
 * MyViewHolder. It then sets a status badge from bcState and checkedId, an urgency tag, a
 * sex-specific icon and bed background, and the text fields. Nothing is kept between calls apart
 * from the context held by the base class.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.base.BasePtrLoadMoreAdapter;
import com.iflytek.medicalassistant.ui.base.BaseViewHolder;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;

import java.util.List;

public class BeInvitedListAdapter extends BasePtrLoadMoreAdapter<ConsultationInviteInfo> {

    public BeInvitedListAdapter(Context context, List<ConsultationInviteInfo> listData) {
        super(context, listData);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_consultation_beinvited;
    }

    @Override
    public void convert(BaseViewHolder holder, ConsultationInviteInfo data) {
        // MyViewHolder looks up every view by id again on each convert call; nothing is cached on
        // the row.
        MyViewHolder viewHolder = new MyViewHolder(holder.itemView);

        // bcState picks the status badge. "01" and "03" share one rule that splits on checkedId,
        // while "06" and "05" each get their own image. Any other state clears the badge.
        if (StringUtils.isEquals(data.getBcState(), "01") || StringUtils.isEquals(data.getBcState(), "03")) {
            // Within the 01/03 branch, only checkedId "01" picks the being-confirmed image; every
            // other value picks the waiting image.
            if (!StringUtils.isEquals(data.getCheckedId(), "01")) {
                viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_waiting_confirm_new);
            } else {
                viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_confirm_new);
            }
        } else if (StringUtils.isEquals(data.getBcState(), "06")) {
            viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_draft);
        }else if(StringUtils.isEquals(data.getBcState(), "05")){
            viewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_submit);
        } else {
            // Resource id 0 removes the background drawable entirely rather than setting a blank
            // image.
            viewHolder.confirmImage.setBackgroundResource(0);
        }


        // The tag shows only when consultationType is exactly "急"; GONE also frees the tag's space
        // in the layout.
        if (StringUtils.isEquals(data.getConsultationType(), "急")) {
            viewHolder.type.setVisibility(View.VISIBLE);
        } else {
            viewHolder.type.setVisibility(View.GONE);
        }

        Drawable drawableFemale = context.getResources().getDrawable(R.mipmap.item_patient_sex_female);
        Drawable drawableMale = context.getResources().getDrawable(R.mipmap.item_patient_sex_male);
        // setCompoundDrawables draws with each drawable's own bounds, so the icons get their
        // minimum size here; with no bounds set they would have zero size and not appear.
        drawableFemale.setBounds(0, 0, drawableFemale.getMinimumWidth(), drawableFemale.getMinimumHeight());
        drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());

        // Only "男" selects the male icon and bed background; any other or missing value falls to
        // the female style.
        if(StringUtils.isEquals(data.getPatSex(),"男")){

            // The icon goes in the right-hand slot, after the age text.
            viewHolder.age.setCompoundDrawables(null, null,drawableMale, null);
            viewHolder.bedNumber.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_patient_list_bed_male));

        }else {
            viewHolder.age.setCompoundDrawables(null, null,drawableFemale, null);
            viewHolder.bedNumber.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_patient_list_bed_female));
        }

        // "床" is appended to the bed number, so "12" shows as "12床".
        viewHolder.bedNumber.setText(data.getHosBedNum()+"床");
        viewHolder.name.setText(" "+data.getPatName());
        viewHolder.age.setText("("+data.getAge()+")");
        // substring(0,16) keeps the first 16 characters of the time string; a shorter string
        // throws StringIndexOutOfBoundsException.
        viewHolder.consultationTime.setText("会诊时间："+data.getConsultationTime().substring(0,16));
        viewHolder.inviteDpt.setText("申请科室："+data.getConsultationAddress());
        // The diagnosis is passed as the argument of the consul_diagnose_with_blank format string,
        // not concatenated.
        viewHolder.diagnosis.setText(context.getResources().getString(R.string.consul_diagnose_with_blank,data.getDiagnosis()));

    }

    /**
     * Holds references to the row's child views, found by id in the item view passed in.
     */
    class MyViewHolder {

        ImageView confirmImage;
        TextView bedNumber;
        TextView name;
        TextView age;
        TextView consultationTime;
        TextView inviteDpt;
        TextView type;
        LinearLayout rootView;
        TextView diagnosis;

        public MyViewHolder(View itemView) {
            confirmImage = (ImageView) itemView.findViewById(R.id.iv_consultation_confirm);
            bedNumber = (TextView) itemView.findViewById(R.id.tv_patient_bednumber);
            type=(TextView)itemView.findViewById(R.id.iv_consul_patient_type);
            name = (TextView) itemView.findViewById(R.id.tv_patient_name);
            age = (TextView) itemView.findViewById(R.id.tv_patient_age);
            consultationTime = (TextView) itemView.findViewById(R.id.tv_consultation_time);
            inviteDpt = (TextView) itemView.findViewById(R.id.tv_invite_dpt);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view_be_invited);
            diagnosis = (TextView) itemView.findViewById(R.id.tv_consultation_diagnosis);
        }

    }

}
