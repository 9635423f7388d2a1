/*
 * Fills each member row of a department detail list with the member's real name and a state label.
 * When the constructor flag is true, every row reads "(已邀请)". Otherwise checkedId "01" or "03"
 * picks both the label and a blue or white color scheme.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsulDptDetailAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {

    /**
     * Holds the constructor's isFromUnsubmit argument.
     */
    private boolean ISFROMEDIT = false;

    public ConsulDptDetailAdapter(boolean isFromUnsubmit,Context context, List<ConsultationDepartmentInfo.ConsultationMemberInfo> list, int layout) {
        super(context, list, layout);
        ISFROMEDIT=isFromUnsubmit;
    }

    @Override
    public void convert(ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil viewHold, int position) {

        TextView name = viewHold.getView(R.id.tv_item_consul_name);
        TextView state = viewHold.getView(R.id.tv_item_consul_state);
        LinearLayout doc = viewHold.getView(R.id.ll_item_consul_doc);


        name.setText(data.getRealName());
        // In this mode the background and text colors are left unchanged.
        if(ISFROMEDIT){
            state.setText("(已邀请)");
        }else {
            // Only "01" and "03" change the row; any other checkedId sets neither label nor
            // colors, so the views keep what the layout or an earlier bind gave them.
            if (StringUtils.isEquals(data.getCheckedId(), "01")) {  //已确认
                state.setText("(已确认)");
                doc.setBackgroundResource(R.color.home_bg_blue);
                name.setTextColor(mContext.getResources().getColor(R.color.white));
                state.setTextColor(mContext.getResources().getColor(R.color.white));

            } else if (StringUtils.isEquals(data.getCheckedId(), "03")) {
                state.setText("(未确认)");
                doc.setBackgroundResource(R.color.white);
                name.setTextColor(mContext.getResources().getColor(R.color.black));
                state.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

    }

    public void update(List<ConsultationDepartmentInfo.ConsultationMemberInfo> list) {

        // Replaces the base class's list field by reference, then redraws.
        this.list = list;
        notifyDataSetChanged();

    }
}
