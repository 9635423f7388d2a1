package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.p_emr.bean.CaseGroup;
import com.iflytek.medicalassistant.p_emr.bean.InnerCaseInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

/**
 * 院内病历按病历夹分组：组头显示名称和份数，点组头展开或收起组内病历（名称、时间、创建人）
 */
public class CaseGroupAdapter extends AdapterUtil<CaseGroup> {

    public CaseGroupAdapter(Context context, List<CaseGroup> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void update(List<CaseGroup> caseGroupList) {
        this.list = caseGroupList;
        notifyDataSetChanged();
    }

    @Override
    public void convert(final CaseGroup caseGroup, ViewHoldUtil holder, int position) {
        TextView name = holder.getView(R.id.tv_case_group_name);
        TextView count = holder.getView(R.id.tv_case_group_count);
        ImageView arrow = holder.getView(R.id.iv_case_group_arrow);
        LinearLayout records = holder.getView(R.id.ll_case_group_records);

        name.setText(caseGroup.getDirName());
        count.setText("(" + caseGroup.getCount() + "份)");
        arrow.setRotation(caseGroup.isExpand() ? 180 : 0);
        records.removeAllViews();
        records.setVisibility(caseGroup.isExpand() ? View.VISIBLE : View.GONE);
        if (caseGroup.isExpand() && caseGroup.getRecords() != null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (InnerCaseInfo record : caseGroup.getRecords()) {
                View row = inflater.inflate(R.layout.case_group_record_item, records, false);
                ((TextView) row.findViewById(R.id.tv_case_record_name)).setText(record.getListName());
                ((TextView) row.findViewById(R.id.tv_case_record_info)).setText(record.getRecordDate() + "  " + record.getRecorder());
                records.addView(row);
            }
        }
        holder.getView(R.id.ll_case_group_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caseGroup.setExpand(!caseGroup.isExpand());
                notifyDataSetChanged();
            }
        });
    }
}
