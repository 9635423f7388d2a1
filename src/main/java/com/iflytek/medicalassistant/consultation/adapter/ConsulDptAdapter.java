/*
 * Lists the departments of a new or edited consultation in a RecyclerView, one row per department.
 * Each row shows the department name, and in edit mode also the members whose checked code is 01;
 * the last row also shows a gray strip. Tapping a name opens ConsultationDptDetailActivity with
 * that department's member list and name. It also sets an unsubmitted flag when not editing or
 * when the consultation's state is 02. update and updateInfo swap the data and redraw all rows.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDptDetailActivity;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.consultation.bean.ConsultationInviteInfo;

import java.io.Serializable;
import java.util.List;

public class ConsulDptAdapter extends RecyclerView.Adapter<ConsulDptAdapter.DptViewHolder> {
    private Context mContext;
    private List<ConsultationDepartmentInfo> mList;
    private ConsultationInviteInfo consultationInviteInfo;
    /**
     * When false, rows skip member names and the click handler never reads consultationInviteInfo.
     */
    private boolean isFromEdit = false;

    /**
     * Non-edit constructor: leaves isFromEdit false and consultationInviteInfo null.
     */
    public ConsulDptAdapter(Context pContext, List<ConsultationDepartmentInfo> list) {
        mContext = pContext;
        mList = list;
    }

    /**
     * 填充新增会诊和编辑新增会诊
     *
     * @param isEdit    是否编辑会诊
     */
    public ConsulDptAdapter(boolean isEdit, Context pContext, List<ConsultationDepartmentInfo> list, ConsultationInviteInfo infoBean) {
        mContext = pContext;
        mList = list;
        isFromEdit = isEdit;
        this.consultationInviteInfo = infoBean;
    }

    @Override
    public DptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_consul_dpt, parent, false);
        DptViewHolder dptViewHolder = new DptViewHolder(view);
        return dptViewHolder;
    }

    @Override
    public void onBindViewHolder(DptViewHolder holder, final int position) {
        // Only the last position shows the gray strip; every other row hides it explicitly because
        // RecyclerView reuses holders.
        if (position == getItemCount() - 1) {
            holder.gray.setVisibility(View.VISIBLE);
        } else {
            holder.gray.setVisibility(View.GONE);
        }
        StringBuffer names = new StringBuffer();
        // Names come from getUserContacts here, while the click passes the separate getUser list.
        // Each checked name is followed by three spaces, so members A and B show as A, three
        // spaces, B, three spaces.
        if (isFromEdit) {
            List<ConsultationDepartmentInfo.ConsultationMemberInfo> users = mList.get(position).getUserContacts();
            for (ConsultationDepartmentInfo.ConsultationMemberInfo info : users) {
                if (StringUtils.isEquals(info.getCheckedId(), "01")) {
                    names.append(info.getRealName()).append("   ");
                }
            }
            holder.docNames.setText(names.toString());
        }
        holder.dptName.setText(mList.get(position).getDptName());
        // The listener reads mList when clicked, so after update() the same position refers to the
        // new list.
        holder.dptName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConsultationDptDetailActivity.class);
                String dptName = mList.get(position).getDptName();
                intent.putExtra("CONSUL_MEMBER_INFOLIST", (Serializable) mList.get(position).getUser());
                intent.putExtra("CONSUL_MEMBER_DPT", dptName);
                // Short-circuit order matters: with isFromEdit false, the null info object from
                // the two-argument constructor is never read. A null state makes equalsIgnoreCase
                // return false, so the flag is simply left off.
                if (!isFromEdit || "02".equalsIgnoreCase(consultationInviteInfo.getBcState())) {
                    intent.putExtra("CONSUL_IS_FROM_UNSUBMIT", true);
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the list reference and redraws every row; no per-item change notifications are
     * sent.
     */
    public void update(List<ConsultationDepartmentInfo> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only the click handler reads this object, and it reads it at click time.
     */
    public void updateInfo(ConsultationInviteInfo infoBean) {
        consultationInviteInfo = infoBean;
        notifyDataSetChanged();
    }

    class DptViewHolder extends RecyclerView.ViewHolder {
        TextView dptName, docNames;
        LinearLayout gray;

        public DptViewHolder(View itemView) {
            super(itemView);
            dptName = (TextView) itemView.findViewById(R.id.item_new_consul_dpt_name);
            docNames = (TextView) itemView.findViewById(R.id.item_new_consul_doc_name);
            gray = (LinearLayout) itemView.findViewById(R.id.ll_item_gray);

        }
    }
}
