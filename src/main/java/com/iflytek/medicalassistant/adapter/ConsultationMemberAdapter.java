/*
 * Shows the members of one department, chosen by index from a shared department list, as rows with
 * an optional letter header, title, name, phone and a check box. The adapter keeps the whole
 * department list and the index because ticking a member also recomputes the parent department's
 * selected flag. It then passes the whole list back to the hosting ConsultationDepMemberActivity.
 * Department and member check boxes stay in step through the shared model objects, and update
 * switches the rows to another department by index.
 */
package com.iflytek.medicalassistant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.activity.consultation.ConsultationDepMemberActivity;
import com.iflytek.medicalassistant.domain.ConsultationDepartmentInfo;
import com.iflytek.medicalassistant.util.AdapterUtil;
import com.iflytek.medicalassistant.util.ViewHoldUtil;

import java.util.List;

public class ConsultationMemberAdapter extends AdapterUtil<ConsultationDepartmentInfo.ConsultationMemberInfo> {


    private List<ConsultationDepartmentInfo> consultationDepartmentInfos;

    private ConsultationDepMemberActivity.CheckListener mCheckListener;
    private List<String> selectedDocList;
    private int mPosition;

    /**
     * list must be non-null and position a valid index into it; that department's member list
     * becomes the rows.
     */
    public ConsultationMemberAdapter(List<String> selectedDocList, Context mContext, List<ConsultationDepartmentInfo> list, int position, int layoutId) {
        super(mContext, list.get(position).getUser(), layoutId);
        this.mContext = mContext;
        this.consultationDepartmentInfos = list;
        this.list = list.get(position).getUser();
        this.mPosition = position;
        this.selectedDocList = selectedDocList;
    }

    @Override
    public void convert(final ConsultationDepartmentInfo.ConsultationMemberInfo data, ViewHoldUtil viewHold, final int position) {
        final TextView title = (TextView) viewHold.getView(R.id.tv_consultation_member_title);
        final TextView post = (TextView) viewHold.getView(R.id.tv_consultation_member_post);
        final TextView name = (TextView) viewHold.getView(R.id.tv_consultation_member_name);
        final TextView phone = (TextView) viewHold.getView(R.id.tv_consultation_member_phone);
        final CheckBox checkBox = (CheckBox) viewHold.getView(R.id.consultation_member_checkbox);
        final LinearLayout titleLayout = (LinearLayout) viewHold.getView(R.id.ll_consultation_layout);

        // The context must be a ConsultationDepMemberActivity, or this cast throws on the first
        // bind.
        final ConsultationDepMemberActivity consultationDepMemberActivity = (ConsultationDepMemberActivity) mContext;
        //当前位置等于同类首字母表的位置的情况对该字母进行显示
        if (position == getPositionForShouPin(list.get(position).getShouPin())) {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(data.getShouPin());
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        post.setText(data.getUserTitile());
        name.setText(data.getRealName());
        phone.setText(data.getPhone());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking re-scans all members, and the department stays selected while any
                // member is still selected. Example: with two members ticked, unticking one keeps
                // the department selected, and unticking the second clears it.
                if (data.isSelected()) {
                    boolean isHasCheck = false;
                    data.setSelected(!data.isSelected());
                    for (ConsultationDepartmentInfo.ConsultationMemberInfo consultationMemberInfo : list) {
                        if (consultationMemberInfo.isSelected()) {
                            isHasCheck = true;
                        }
                    }
                    consultationDepartmentInfos.get(mPosition).setSelected(isHasCheck);

                } else {
                    // Ticking any single member always marks its department selected.
                    data.setSelected(!data.isSelected());
                    consultationDepartmentInfos.get(mPosition).setSelected(true);
                }
                consultationDepMemberActivity.updateAdapter(consultationDepartmentInfos, mPosition);


            }
        });
        // Restored from the model on every bind, since recycled rows would otherwise keep another
        // member's check state.
        checkBox.setChecked(data.isSelected());

    }

    /**
     * 给适配器设置显示的数据
     *
     * @param list
     */
    public void update(List<ConsultationDepartmentInfo> list, int position) {
        // position must be a valid index into the new list; the rows switch to that department's
        // members.
        this.mPosition = position;
        this.consultationDepartmentInfos = list;
        this.list = list.get(position).getUser();
        this.mPosition = position;
        notifyDataSetChanged();
    }


    /**
     * 获取该首拼在成员数据中首次出现的位置，未找到时返回-1
     *
     * @param shouPin
     * @return
     */
    public int getPositionForShouPin(String shouPin) {
        // Scans from the start, so the first match wins, and each bind repeats this scan over all
        // rows.
        for (int i = 0; i < getCount(); i++) {
            if (StringUtils.isEquals(shouPin, list.get(i).getShouPin())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 给adapter设置事件监听
     *
     * @param checkListener
     */
    public void setMemberCheckListener(ConsultationDepMemberActivity.CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

}
