/*
 * A list adapter of consultation departments, each with a checkbox. Checking a department copies
 * its selected state to all of its members, hands the list and row to
 * ConsultationDepMemberActivity, and marks only that row as clicked. A clicked row is drawn
 * highlighted. updateClickState lets the caller move or clear the highlight.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsultationDptAdapter extends AdapterUtil<ConsultationDepartmentInfo> {

    /**
     * Also sets the inherited mContext and list fields used by convert and update.
     */
    public ConsultationDptAdapter(Context mContext,List<ConsultationDepartmentInfo> mList,int layoutId) {
        super(mContext, mList, layoutId);
        this.mContext=mContext;
        this.list=mList;
    }

    @Override
    public void convert(final ConsultationDepartmentInfo data,ViewHoldUtil vh, final int position) {
        final LinearLayout layout = (LinearLayout) vh.getView(R.id.ll_item_dpt_name);
        final TextView dptItemTv = (TextView) vh.getView(R.id.tv_consultation_dpt_item);
        final CheckBox dptItemCb = (CheckBox) vh.getView(R.id.consultation_dpt_checkBox);
        dptItemTv.setText(data.getDptName());
        dptItemCb.setChecked(data.isSelected());
        // The host must be a ConsultationDepMemberActivity, because the click casts mContext to
        // it. The department's new selected state is pushed to every member before the activity is
        // told.
        dptItemCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.isSelected()) {
                    //点击selected为false 这个用户没有选择
                    data.setSelected(true);
                } else {
                    data.setSelected(false);
                }
                for (ConsultationDepartmentInfo.ConsultationMemberInfo mInfo:data.getUser()) {
                    mInfo.setSelected(data.isSelected());
                }
                ((ConsultationDepMemberActivity)mContext).updateAdapter(list,position);

                // Marks only the tapped row as clicked. No notify is made here, so the highlight
                // shows on the next redraw.
                for (int i = 0; i < list.size(); i++) {
                    if (position == i) {
                        list.get(i).setClick(true);
                    } else {
                        list.get(i).setClick(false);
                    }
                }
            }
        });
            dptItemCb.setVisibility(View.VISIBLE);
        if (data.isClick()) {
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.contacts_dpt_selected));
            dptItemTv.setTextColor(mContext.getResources().getColor(R.color.home_color_third));
        }else {
            layout.setBackgroundColor(Color.WHITE);
            dptItemTv.setTextColor(mContext.getResources().getColor(R.color.home_title_black));
        }
    }

    public void  update(List<ConsultationDepartmentInfo> lists){
        list = lists;
        notifyDataSetChanged();
    }

    /**
     * Does nothing on a null or empty list, -1, or a position past the end. Example: with 3 rows,
     * position 1 and false clears every highlight, while position 3 is ignored.
     */
    public void updateClickState(int position,boolean manySelected){
        if(list!=null && !list.isEmpty() && -1!=position && position<=list.size()-1){
            for (int i = 0; i < list.size(); i++) {
                if (position == i) {
                    list.get(i).setClick(manySelected);
                } else {
                    list.get(i).setClick(false);
                }
            }
            notifyDataSetChanged();
        }
    }
}
