/*
 * Binds doctor entries to rows that show the doctor's name and a bracketed status. In edit mode
 * every row reads 已邀请. Otherwise checkedId "01" gives 已确认 in white on blue, and "03" gives 未确认 in
 * black on white.
 */
package com.iflytek.medicalassistant.activity.consultation;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.domain.ConsulDotDocInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsulDptDetailAdapter extends AdapterUtil<ConsulDotDocInfo> {

    /**
     * Fixed at construction. When it is true, checkedId is not consulted and row colors are not
     * set.
     */
    private boolean ISFROMEDIT = false;

    public ConsulDptDetailAdapter(boolean ISFROMEDIT,Context mContext, List<ConsulDotDocInfo> list, int layoutId) {
        super(mContext, list, layoutId);
        this.ISFROMEDIT=ISFROMEDIT;
    }

    @Override
    public void convert(ConsulDotDocInfo data, ViewHoldUtil viewHold, int position) {
        TextView name = viewHold.getView(R.id.tv_item_consul_name);
        TextView state = viewHold.getView(R.id.tv_item_consul_state);
        LinearLayout doc = viewHold.getView(R.id.ll_item_consul_doc);
        name.setText(data.getDocName());
        // A checkedId other than "01" or "03" leaves the status text and colors unchanged.
        if(ISFROMEDIT){
            state.setText("(已邀请)");
        }else if(StringUtils.isEquals(data.getCheckedId(),"01")){
            state.setText("(已确认)");
            doc.setBackgroundResource(R.color.home_bg_blue);
            name.setTextColor(mContext.getResources().getColor(R.color.white));
            state.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if(StringUtils.isEquals(data.getCheckedId(),"03")){
            state.setText("(未确认)");
            doc.setBackgroundResource(R.color.white);
            name.setTextColor(mContext.getResources().getColor(R.color.black));
            state.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * Takes the passed list itself rather than a copy, so later changes to it show on the next
     * redraw.
     */
    public void update(List<ConsulDotDocInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
