/*
 * Fills AdapterUtil rows, one per consultation member, with the member's name and a status label.
 * In edit mode every row reads (已邀请). Otherwise the checked code chooses confirmed, pending or
 * blank text together with the background and text colours. update swaps in a new member list and
 * redraws.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsulDptDetailAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {

    /**
     * Set once by the constructor; it decides which labelling branch convert takes for every row.
     */
    private boolean ISFROMEDIT = false;

    public ConsulDptDetailAdapter(boolean isFromEdit, Context context, List<ConsultationDepartmentInfo.ConsultationMemberInfo> list, int layoutId) {
        super(context, list, layoutId);
        ISFROMEDIT = isFromEdit;
    }

    @Override
    public void convert(ConsultationDepartmentInfo.ConsultationMemberInfo info, ViewHoldUtil view, int position) {

        TextView name = (TextView) view.getView(R.id.tv_item_consul_name);
        TextView state = (TextView) view.getView(R.id.tv_item_consul_state);
        LinearLayout ll = (LinearLayout) view.getView(R.id.ll_item_consul_doc);
        name.setText(info.getRealName());
        // The edit branch sets only the label text; background and text colours are not touched
        // here.
        if (ISFROMEDIT) {
            state.setText("(已邀请)");
        } else {
            String checkId = info.getCheckedId();
            // "01" marks a confirmed member with a highlighted background and white text. "03"
            // marks a pending member with a white background and black text. Every branch sets
            // colours because rows are reused.
            if (StringUtils.isEquals(checkId, "01")) {//已确认
                state.setText("(已确认)");
                ll.setBackgroundResource(R.color.home_color_third);
                name.setTextColor(mContext.getResources().getColor(R.color.white));
                state.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (StringUtils.isEquals(checkId, "03")) {//待确认
                state.setText("(待确认)");
                ll.setBackgroundResource(R.color.white);
                name.setTextColor(mContext.getResources().getColor(R.color.black));
                state.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                state.setText("");
                ll.setBackgroundResource(R.color.white);
                name.setTextColor(mContext.getResources().getColor(R.color.black));
                state.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Assigns the list field inherited from AdapterUtil, so convert reads the new members once the
     * redraw runs.
     */
    public void update(List<ConsultationDepartmentInfo.ConsultationMemberInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
