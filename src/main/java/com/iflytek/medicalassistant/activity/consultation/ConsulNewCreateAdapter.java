/*
 * Binds consultation members to rows that show each member's real name and a fixed 已邀请 status.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsulNewCreateAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {

    public ConsulNewCreateAdapter(Context mContext, List<ConsultationDepartmentInfo.ConsultationMemberInfo> list, int layoutId) {
        super(mContext, list, layoutId);
    }

    @Override
    public void convert(ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil viewHold, int position) {
        TextView name = viewHold.getView(R.id.tv_item_consul_name);
        TextView state = viewHold.getView(R.id.tv_item_consul_state);
        name.setText(data.getRealName());
        // The status text is the same for every row and does not depend on the member's data.
        state.setText("(已邀请)");
    }
}
