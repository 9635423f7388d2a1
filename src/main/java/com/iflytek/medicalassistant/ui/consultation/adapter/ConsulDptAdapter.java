/*
 * Shows one RecyclerView row per consultation department: the department name and, in edit mode,
 * the members whose checkedId is "01". Tapping a department name opens
 * ConsultationDptDetailActivity with that department's member list and name. A flag is added when
 * the adapter is not in edit mode or the saved consultation's bcState is "02". update and
 * updateInfo swap in a new list or saved consultation object and redraw every row.
 */
package com.iflytek.medicalassistant.ui.consultation.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.ui.consultation.activity.ConsultationDptDetailActivity;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.ui.consultation.bean.ConsultationInviteInfo;

import java.io.Serializable;
import java.util.List;

public class ConsulDptAdapter extends RecyclerView.Adapter<ConsulDptAdapter.DptViewHolder> {

    private Context mContext;
    private List<ConsultationDepartmentInfo> mList;
    private boolean isFromEdit = false;//true则代表是已经保存过的记录，false则是保存前的记录(已确认未确认 显示规则不同)
    /**
     * Read only by the click handler, and only when isFromEdit is true; the two-argument
     * constructor leaves it null.
     */
    private ConsultationInviteInfo consultationInviteInfo;//已经保存过的数据的对象

    public ConsulDptAdapter(Context context, List<ConsultationDepartmentInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * This constructor is needed when isFromEdit is true, because the click handler then reads
     * consultationInviteInfo.
     */
    public ConsulDptAdapter(boolean isFromEdit, Context context, List<ConsultationDepartmentInfo> list, ConsultationInviteInfo consultationInviteInfo) {
        this.mContext = context;
        this.mList = list;
        this.isFromEdit = isFromEdit;
        this.consultationInviteInfo = consultationInviteInfo;

    }

    @Override
    public DptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_new_consul_dpt, parent, false);
        DptViewHolder vh = new DptViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(DptViewHolder holder, final int position) {
        // Only the last row shows the gray block.
        if (position == getItemCount() - 1) {
            holder.gray.setVisibility(View.VISIBLE);
        } else {
            holder.gray.setVisibility(View.GONE);
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (isFromEdit) {
            // Appends the real name of each member with checkedId "01", each followed by three
            // spaces, so A and B give "A   B   ". Outside edit mode docNames is not set here.
            for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : mList.get(position).getUserContacts()) {
                if (StringUtils.isEquals(consultationMemberInfo.getCheckedId(), "01")) {
                    stringBuffer.append(consultationMemberInfo.getRealName());
                    stringBuffer.append("   ");
                }
            }
            holder.docNames.setText(stringBuffer.toString());
        }


        holder.dptName.setText(mList.get(position).getDptName());
        holder.dptName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ConsultationDptDetailActivity.class);
                String DptName = mList.get(position).getDptName();
                // The extra is getUser(), not the getUserContacts() list used for the names above.
                // The cast throws ClassCastException if that list is not Serializable.
                intent.putExtra("CONSUL_MEMBER_INFOLIST", (Serializable)mList.get(position).getUser());
                intent.putExtra("CONSUL_MEMBER_DPT", DptName);
                // The order of the || test matters: when isFromEdit is false,
                // consultationInviteInfo is never read, so a null field from the two-argument
                // constructor is not touched.
                if(!isFromEdit || "02".equalsIgnoreCase(consultationInviteInfo.getBcState())){
                        intent.putExtra("CONSUL_IS_FROM_UNSUBMIT",true);
                }

                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class DptViewHolder extends RecyclerView.ViewHolder {

        TextView dptName;
        TextView docNames;
        LinearLayout gray;


        public DptViewHolder(View itemView) {
            super(itemView);

            dptName = (TextView) itemView.findViewById(R.id.item_new_consul_dpt_name);
            docNames = (TextView) itemView.findViewById(R.id.item_new_consul_doc_name);
            gray = (LinearLayout) itemView.findViewById(R.id.ll_item_gray);

        }
    }


    public void update(List<ConsultationDepartmentInfo> list) {

        // Stores the caller's list by reference, so later changes to it appear on the next redraw.
        mList = list;
        notifyDataSetChanged();

    }

    public void updateInfo(ConsultationInviteInfo consultationInviteInfo) {

        // The handler reads this field when tapped, so the new object takes effect on the next
        // click.
        this.consultationInviteInfo = consultationInviteInfo;
        notifyDataSetChanged();
    }


}
