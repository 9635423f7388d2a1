/*
 * A list adapter for the members of one department, the one at mPosition in the shared department
 * list. Each member row shows a letter header when it is the first of its 首拼 group, masks long
 * phone numbers and toggles selection. A selection change rolls up into the department's selected
 * flag, then the host activity is asked to refresh with that department. update moves the adapter
 * to another department in a new list.
 */
package com.iflytek.medicalassistant.consultation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.consultation.activity.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.consultation.bean.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsultationMemberAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {
    /**
     * Shared department list; member changes write into the entry at mPosition.
     */
    private List<ConsultationDepartmentInfo> consultationDepartmentInfos;
    private int mPosition;
    private List<String> selectedDocList;


    /**
     * infos must contain index position; the adapter shows that department's user list.
     */
    public ConsultationMemberAdapter(List<String> mlist, Context mContext, List<ConsultationDepartmentInfo> infos, int position, int layoutId) {
        super(mContext, infos.get(position).getUser(), layoutId);
        this.mContext = mContext;
        this.consultationDepartmentInfos = infos;
        list = infos.get(position).getUser();
        mPosition = position;
        selectedDocList = mlist;
    }

    @Override
    public void convert(final ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil vh, final int position) {

        final TextView mTitile = (TextView) vh.getView(R.id.tv_consultation_member_title);
        LinearLayout itemLayout = (LinearLayout) vh.getView(R.id.ll_consultation);
        TextView post = (TextView) vh.getView(R.id.tv_consultation_member_post);
        TextView name = (TextView) vh.getView(R.id.tv_consultation_member_name);
        TextView phone=(TextView)vh.getView(R.id.tv_consultation_member_phone);
        final ImageView checkbox = (ImageView) vh.getView(R.id.consultation_member_checkbox);
        LinearLayout titleLayout = (LinearLayout) vh.getView(R.id.ll_consultation_layout);

        ConsultationDepMemberActivity activity = (ConsultationDepMemberActivity) mContext;
        //获取首拼码
        //首拼码显示
        String currentShoupinCode = list.get(position).getShouPin();
        // A header appears only on the first row with this row's code, so members must be grouped
        // by code. Example: codes A, A, B put headers on rows 0 and 2.
        if (position == getPositionForShouPin(currentShoupinCode)) {
            titleLayout.setVisibility(View.VISIBLE);
            mTitile.setText(data.getShouPin());

        } else {
            titleLayout.setVisibility(View.GONE);
        }

        post.setText(data.getUserTitile());
        name.setText(data.getRealName());
        phone.setVisibility(TextUtils.isEmpty(data.getPhone()) ? View.GONE : View.VISIBLE);
        // A phone number longer than 8 characters has characters 3 to 6 masked, so 12345678901
        // becomes 123****8901. Shorter numbers are shown as they are.
        if (data.getPhone() != null && data.getPhone().length() > 8) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(data.getPhone());
            stringBuffer.replace(3, 7, "****");
            phone.setText(stringBuffer.toString());
        }else {
            phone.setText(data.getPhone());
        }
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = data.isSelected();
                // The listener runs before the flag flips, so it still sees the old selection.
                if (mCheckListener != null) {
                    mCheckListener.onMemberCheckBoxChange(mPosition, position, v);
                }
                data.setSelected(!selected);

                // Selecting a member always marks its department selected. Deselecting one keeps
                // the department selected only while any other member stays selected.
                if (!selected) {
                    consultationDepartmentInfos.get(mPosition).setSelected(true);
                } else {
                    boolean memSelectedAll = false;
                    List<ConsultationDepartmentInfo.ConsultationMemberInfo> mMemberInfos = list;
                    for (ConsultationDepartmentInfo.ConsultationMemberInfo info:mMemberInfos) {
                        if (info.isSelected()) {
                            memSelectedAll = true;
                            break;
                        }
                    }
                    consultationDepartmentInfos.get(mPosition).setSelected(memSelectedAll);
                }
                    // Updates this row's views straight from the new state, then the activity
                    // refreshes with the shared list.
                    checkbox.setVisibility(!selected?View.VISIBLE : View.INVISIBLE);
                    post.setSelected(!selected);
                    name.setSelected(!selected);
                    phone.setSelected(!selected);
                    activity.updateAdapter(consultationDepartmentInfos,mPosition);
            }
        });
        // Binding restores the checkmark and the selected text state from the member's stored
        // flag.
        boolean selected = data.isSelected();
        checkbox.setVisibility(selected?View.VISIBLE : View.INVISIBLE);
        post.setSelected(selected);
        name.setSelected(selected);
        phone.setSelected(selected);

    }

    /**
     * Points the adapter at the members of another department, and keeps the new list for rolling
     * up later changes.
     */
    public void update(List<ConsultationDepartmentInfo> mList, int position) {
        this.mPosition =position;
        this.consultationDepartmentInfos=mList;
        list=mList.get(position).getUser();
        notifyDataSetChanged();
    }

    /**
     * Linear scan for the first row whose code equals section, returning -1 when no row matches.
     */
    public int getPositionForShouPin(String section) {
        for (int i = 0; i < getCount(); i++) {
            if (StringUtils.isEquals(section, list.get(i).getShouPin())) {
                return i;
            }
        }
        return -1;
    }

    private CheckListener mCheckListener;

    public void setMemberCheckListener(CheckListener listener) {
        this.mCheckListener = listener;
    }

    /**
     * Receives the department index and the member index of a member row that was clicked.
     */
    public interface CheckListener {
        void onMemberCheckBoxChange(int groupPosition, int childPosition, View v);
    }
}
