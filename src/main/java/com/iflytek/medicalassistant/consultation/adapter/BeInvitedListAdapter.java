/*
 * Binds each consultation invitation to one row of a pull-to-refresh, load-more list whose row
 * layout comes from getLayoutResId. For each item, convert wraps the row view in a fresh
 * MyViewHolder and picks the status image from the state and checked codes. It then shows or hides
 * the urgency label, picks a sex-specific age icon and bed background, and fills the text fields.
 * When convert runs, and with which view, is decided by BasePtrLoadMoreAdapter.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;
import com.iflytek.medicalassistant.ui.base.BasePtrLoadMoreAdapter;
import com.iflytek.medicalassistant.ui.base.BaseViewHolder;

import java.util.List;

/**
 * @description: 被邀请会诊列表Adapter
 */
public class BeInvitedListAdapter extends BasePtrLoadMoreAdapter<ConsultationInviteInfo> {

    /**
     * Context and data both go to the base constructor, and the context field that convert reads
     * is inherited from there.
     */
    public BeInvitedListAdapter(Context context, List<ConsultationInviteInfo> mDatas) {
        super(context, mDatas);
    }

    @Override
    public void convert(BaseViewHolder viewHolder, ConsultationInviteInfo infoBean) {
        // A new holder is built on every bind, so each call repeats all the findViewById lookups
        // for this row.
        MyViewHolder myViewHolder = new MyViewHolder(viewHolder.itemView);
        //ivConsultationConfirm
        if (StringUtils.isEquals(infoBean.getBcState(), "01") || StringUtils.isEquals(infoBean.getBcState(), "03")) {
            if (!StringUtils.isEquals(infoBean.getCheckedId(), "01")) {
                myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_waiting_confirm_new);
            } else {
                myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_confirm_new);
            }
        } else if (StringUtils.isEquals(infoBean.getBcState(), "06")) {
            myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_draft);
        } else if (StringUtils.isEquals(infoBean.getBcState(), "05")) {
            myViewHolder.confirmImage.setBackgroundResource(R.mipmap.consultation_item_being_submit);
        } else {
            // Any other state code, null included, clears the image with resource 0, so a view
            // that showed an earlier row's status picture does not keep it.
            myViewHolder.confirmImage.setBackgroundResource(0);
        }
        // Only the exact text 急 shows the type label; any other value hides it with GONE, so it
        // takes no space in the row.
        if (StringUtils.isEquals(infoBean.getConsultationType(), "急")) {
            myViewHolder.type.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.type.setVisibility(View.GONE);
        }
        // Both icons are loaded on every bind even though only one is used. Bounds are set by hand
        // to the minimum size because setCompoundDrawables draws with the drawable's own bounds
        // and does not size it itself.
        Drawable imgFeMale = (Drawable) context.getResources().getDrawable(
                R.mipmap.item_patient_sex_female);
        Drawable imgMale = (Drawable) context.getResources().getDrawable(
                R.mipmap.item_patient_sex_male);
        imgFeMale.setBounds(0, 0, imgFeMale.getMinimumWidth(),
                imgFeMale.getMinimumHeight());
        imgMale.setBounds(0, 0, imgMale.getMinimumWidth(),
                imgMale.getMinimumHeight());
        // Only the exact value 男 selects the male icon and bed background; every other value, null
        // or empty included, falls to the female branch.
        if (StringUtils.isEquals(infoBean.getPatSex(), "男")) {
            myViewHolder.age.setCompoundDrawables(null, null, imgMale, null);
            myViewHolder.bedNumber
                    .setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.bg_patient_list_bed_male)
                    );
        } else {
            myViewHolder.age.setCompoundDrawables(null, null, imgFeMale, null);
            myViewHolder.bedNumber
                    .setBackgroundDrawable(context.getResources()
                            .getDrawable(R.drawable.bg_patient_list_bed_female)
                    );
        }
        // Plain concatenation, so hosBedNum 12 gives 12床 and age 45 gives (45); a null value
        // prints as the text null.
        myViewHolder.bedNumber.setText(infoBean.getHosBedNum() + "床");
        myViewHolder.name.setText(" " + infoBean.getPatName());
        myViewHolder.age.setText("(" + infoBean.getAge() + ")");
        // substring keeps the first 16 characters of the consultation time, so the value must be
        // non-null and at least 16 characters long or this throws.
        myViewHolder.consultationTime.setText("会诊时间：" + infoBean.getConsultationTime().substring(0, 16));
        myViewHolder.inviteDpt.setText("申请科室：" + infoBean.getConsultationAddress());
        // The diagnosis is passed as a format argument to a string resource, so its prefix and
        // spacing come from the resources rather than from code.
        myViewHolder.diagnosis.setText(context.getResources().getString(R.string.consul_diagnose_with_blank, infoBean.getDiagnosis()));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_consultation_beinvited;
    }

    /**
     * A plain holder, not a base-class view holder: it only caches this row's child views for the
     * length of one convert call.
     */
    class MyViewHolder {

        ImageView confirmImage;//消息确认状态 ivConsultationConfirm
        TextView bedNumber; //床号  tvPatientBednumber
        TextView type; //类型 ivConsulPatientType
        TextView name; //病人姓名 tvPatientName
        TextView age; //年龄 tvPatientAge
        TextView consultationTime;//会诊时间 tvConsultationTime
        TextView inviteDpt;//邀请科室 tvInviteDpt
        LinearLayout rootView;//整体布局 rootViewBeInvited
        TextView diagnosis;
        /**
         * 被邀请会诊列表条目的控件
         */
        public MyViewHolder(View view) {
            confirmImage = (ImageView) view
                    .findViewById(R.id.iv_consultation_confirm);
            bedNumber = (TextView) view
                    .findViewById(R.id.tv_patient_bednumber);
            type = (TextView) view
                    .findViewById(R.id.iv_consul_patient_type);
            name = (TextView) view
                    .findViewById(R.id.tv_patient_name);
            age = (TextView) view
                    .findViewById(R.id.tv_patient_age);
            consultationTime = (TextView) view
                    .findViewById(R.id.tv_consultation_time);
            inviteDpt = (TextView) view
                    .findViewById(R.id.tv_invite_dpt);
            rootView = (LinearLayout) view
                    .findViewById(R.id.root_view_be_invited);
            diagnosis = ((TextView) view
                    .findViewById(R.id.tv_consultation_diagnosis));
        }
    }
}
